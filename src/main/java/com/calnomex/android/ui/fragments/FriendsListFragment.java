/*
 * Shows a paged list of the signed-in user's friends, driven by CacheOnScroll. Each page the
 * listener asks for is fetched with FriendManager. Page 0 replaces the adapter's contents and
 * later pages are appended. Tapping a friend opens their public profile. When the host activity
 * was started for a result, the tap instead returns that user to the caller as a Parcelable extra
 * and finishes the activity.
 */
package com.calnomex.android.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calnomex.android.R;
import com.calnomex.android.api.ApiCallback;
import com.calnomex.android.api.request.Api;
import com.calnomex.android.api.request.FriendManager;
import com.calnomex.android.api.response.Friend;
import com.calnomex.android.api.response.ResultArray;
import com.calnomex.android.api.response.user.User;
import com.calnomex.android.ui.activities.PublicProfileActivity;
import com.calnomex.android.ui.adapters.FriendAdapter;
import com.calnomex.android.ui.views.AlertLayout;

import io.github.prinovo.aub.CacheOnScroll;

public class FriendsListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Created in onCreate rather than with the view, so the loaded friends survive a view being
     * destroyed and rebuilt on the same fragment instance.
     */
    FriendAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new FriendAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loading state is shown before the list is wired, and it stays until the first
        // callback calls dataChanged.
        AlertLayout.showLoading(getView());

        final ListView view = (ListView) getView().findViewById(R.id.list);
        view.setAdapter(mAdapter);
        view.setOnItemClickListener(this);

        // CacheOnScroll decides when a page is needed and what its number is; this override only
        // fetches that page and merges it in.
        view.setOnScrollListener(new CacheOnScroll() {
            @Override
            public void cacheOnBackground(final int page) {
                showProgressBar(true);

                User user = Api.getInstance().getCurrentUser();
                FriendManager.asyncGetFriends(user.getID(), "", page, new ApiCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        final ResultArray<Friend> result = (ResultArray<Friend>) response;
                        // Page 0 replaces the items instead of appending them, so fetching the
                        // first page again (for example, a reload) does not list each friend
                        // twice; pages 1, 2 and so on append.
                        if (page == 0) {
                            mAdapter.refreshAdapter(result.getResults());
                        } else {
                            mAdapter.addItems(result.getResults());
                        }

                        // Runs for every page, so the empty state follows the whole list, not just
                        // the latest page.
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final User user = mAdapter.getItem(position).getUser();
        // getCallingActivity is non-null only when the activity was started with
        // startActivityForResult. That case decides between browsing and picking a friend.
        if (getBaseActivity().getCallingActivity() == null) {
            PublicProfileActivity.newInstance(getActivity(), user.getUsername());
        } else {
            final Intent intent = new Intent();
            // The key PARCELABLE_USER is the one the caller reads back from the result Intent; the
            // same key is used for fragment arguments elsewhere.
            intent.putExtra("PARCELABLE_USER", user);
            getBaseActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }
}
