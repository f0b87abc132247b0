/*
 * Loads the message inbox once, when the activity is created, and shows it in a list; tapping a
 * row opens the conversation with that row's user. It casts the host to NavigationActivity. It
 * looks up the list and alert layout through the activity rather than its own view, so the
 * R.layout.list it inflates must already be part of the activity's hierarchy by then.
 */
package com.calnomex.android.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calnomex.android.R;
import com.calnomex.android.api.ApiCallback;
import com.calnomex.android.api.request.MessageManager;
import com.calnomex.android.api.response.ResultArray;
import com.calnomex.android.api.response.message.Message;
import com.calnomex.android.ui.activities.ConversationActivity;
import com.calnomex.android.ui.activities.NavigationActivity;
import com.calnomex.android.ui.adapters.InboxAdapter;
import com.calnomex.android.ui.views.AlertLayout;

public class MessageInboxFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private InboxAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Throws ClassCastException if the fragment is hosted by any other activity type.
        final NavigationActivity activity = (NavigationActivity) mActivity;
        activity.getSupportActionBar().setTitle(R.string.title_messages);
        AlertLayout.showLoading(activity.findViewById(R.id.alert_layout));
        // A new adapter is made on each onActivityCreated, so the addItems in the callback starts
        // from an empty list.
        mAdapter = new InboxAdapter();

        final ListView list = (ListView) activity.findViewById(R.id.list);
        list.setAdapter(mAdapter);

        // A single request with no paging; the inbox is not reloaded after this.
        MessageManager.asyncGetMessages(null, new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                final ResultArray<Message> result = (ResultArray<Message>) response;
                mAdapter.addItems(result.getResults());
                AlertLayout.dataChanged(activity.findViewById(R.id.alert_layout), mAdapter.isEmpty());
                showProgressBar(false);
            }

            @Override
            public void onException(Exception exception) {
                AlertLayout.dataChanged(activity.findViewById(R.id.alert_layout), mAdapter.isEmpty());
                showProgressBar(false);
            }
        });

        // Set after the request is started; before results arrive, the list has no rows to click.
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the conversation by the id of the user attached to the tapped message.
        ConversationActivity.newInstance(getActivity(), mAdapter.getItem(position).getUser().getID());
    }
}
