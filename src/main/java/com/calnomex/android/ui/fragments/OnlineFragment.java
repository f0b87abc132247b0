/*
 * Lists the user's online friends and opens a conversation with whichever one is tapped.
 * onActivityCreated injects the list, shows the loading state, and attaches the adapter and click
 * listener. The whole list is fetched again in every onResume rather than paged on scroll. Each
 * response is handed in full to refreshAdapter, after which the progress bar is hidden and the
 * alert layout updated.
 */
package com.calnomex.android.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;
import butterknife.Views;

import com.calnomex.android.R;
import com.calnomex.android.api.ApiCallback;
import com.calnomex.android.api.request.MessageManager;
import com.calnomex.android.api.response.ResultArray;
import com.calnomex.android.api.response.message.OnlineFriend;
import com.calnomex.android.ui.activities.ConversationActivity;
import com.calnomex.android.ui.adapters.OnlineAdapter;
import com.calnomex.android.ui.views.AlertLayout;

public class OnlineFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private static final String TAG = OnlineFragment.class.getSimpleName();

    @InjectView(R.id.list) ListView mListView;
    /**
     * Kept for the life of the fragment, so the last fetched list stays shown until the next
     * onResume response arrives.
     */
    final OnlineAdapter mAdapter = new OnlineAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Views.inject(this, getView());
        AlertLayout.showLoading(getView());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position indexes the adapter directly, and the conversation is opened with the
        // tapped friend's user id.
        ConversationActivity.newInstance(getActivity(), mAdapter.getItem(position).getUser().getID());
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onActivityCreated, so the list and adapter are in place before the
        // first response. Returning to the screen refreshes who is online.
        getOnlineUsers();
    }

    private void getOnlineUsers() {
        MessageManager.asyncGetOnlineFriends(null, new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                ResultArray<OnlineFriend> result = (ResultArray) response;
                mAdapter.refreshAdapter(result.getResults());
                showProgressBar(false);
                AlertLayout.dataChanged(getView(), mAdapter.isEmpty());
            }

            @Override
            public void onException(Exception exception) {
                AlertLayout.dataChanged(getView(), mAdapter.isEmpty());
                showProgressBar(false);
            }
        });
    }
}
