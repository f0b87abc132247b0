/*
 * Shows the user's notifications as a list that grows a page at a time as the scroll listener
 * requests more. onActivityCreated titles the action bar, creates the adapter, and turns on the
 * progress bar and loading state, then attaches the adapter and the listener. Each response is
 * unwrapped and appended to the adapter. Both callbacks turn the progress bar off and update the
 * alert layout.
 */
package com.calnomex.android.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calnomex.android.R;
import com.calnomex.android.api.ApiCallback;
import com.calnomex.android.api.request.NotificationsManager;
import com.calnomex.android.api.response.notification.Notifications;
import com.calnomex.android.ui.adapters.NotificationsAdapter;
import com.calnomex.android.ui.views.AlertLayout;

import io.github.prinovo.aub.CacheOnScroll;

public class NotificationsFragment extends BaseFragment {
    private NotificationsAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity.getSupportActionBar().setTitle(R.string.title_notifications);
        // Built with the activity as its context and created fresh on each onActivityCreated, so a
        // rebuilt view starts with no notifications.
        mAdapter = new NotificationsAdapter(mActivity);
        ListView lv = (ListView) mActivity.findViewById(R.id.list);

        // Loading is shown before any request is made, so the list does not look empty while the
        // first page is awaited.
        showProgressBar(true);
        AlertLayout.showLoading(getView());
        lv.setAdapter(mAdapter);

        lv.setOnScrollListener(new CacheOnScroll() {
            @Override
            public void cacheOnBackground(int page) {
                showProgressBar(true);
                // The page number from the listener is passed through unchanged.
                NotificationsManager.asyncGetNotifications(page, null, new ApiCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        Notifications notifications = (Notifications) response;
                        // The response wraps its ResultArray, so the items are reached two calls
                        // deep.
                        mAdapter.addItems(notifications.getNotifications().getResults());
                        AlertLayout.dataChanged(getView(), mAdapter.isEmpty());
                        showProgressBar(false);
                    }

                    @Override
                    public void onException(Exception exception) {
                        AlertLayout.dataChanged(getView(), mAdapter.isEmpty());
                        showProgressBar(false);
                    }
                });
            }
        });
    }
}
