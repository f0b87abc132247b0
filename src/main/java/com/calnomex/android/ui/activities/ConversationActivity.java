/*
 * Shows a conversation with one other party and lets the user send messages into it. The start
 * methods put the party's id and a conversation type into extras. onCreate checks both, builds the
 * adapter and starts the first load. getConversation refreshes the adapter on start, after each
 * sent message, and on each local broadcast with the new-message action while the screen is
 * resumed. A sent message appears at once as a local placeholder before the conversation is
 * reloaded.
 */
package com.calnomex.android.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.InjectView;

import com.calnomex.android.R;
import com.calnomex.android.api.ApiCallback;
import com.calnomex.android.api.request.Api;
import com.calnomex.android.api.request.MessageManager;
import com.calnomex.android.api.response.ResultArray;
import com.calnomex.android.api.response.message.Message;
import com.calnomex.android.core.intents.Intents;
import com.calnomex.android.ui.Toasts;
import com.calnomex.android.ui.adapters.CombinedChatAdapter;
import com.calnomex.android.ui.views.AlertLayout;

public class ConversationActivity extends BaseActivity {

    /**
     * Id of the other party, from the CONVERSATION_INTERACTER extra.
     */
    private int mInteracterId;
    /**
     * Passed unchanged to both the load call and the send call in MessageManager.
     */
    private int mConversationType;

    private String currentUserID = "";

    /**
     * The generated ConversationActivity$$ViewInjector assigns this field directly, so it cannot
     * be private.
     */
    @InjectView(R.id.chat_send_text)
    EditText mMessageText;

    /**
     * Created only when both extras are valid; the callbacks of getConversation and onSendClicked
     * use it.
     */
    private CombinedChatAdapter mAdapter = null;

    public static void startChatActivity(Context context, int interacterId) {
        Intent i = new Intent(context, ConversationActivity.class);
        i.putExtra("CONVERSATION_INTERACTER", interacterId);
        i.putExtra("CONVERSATION_TYPE", MessageManager.CONVERSATION_CHAT);
        context.startActivity(i);
    }

    public static void startMessageActivity(Context context, int interacterId) {
        Intent i = new Intent(context, ConversationActivity.class);
        i.putExtra("CONVERSATION_INTERACTER", interacterId);
        i.putExtra("CONVERSATION_TYPE", MessageManager.CONVERSATION_MESSAGE);
        context.startActivity(i);
    }

    /**
     * Works like the two methods above, but passes conversation type 2 as it stands.
     */
    public static void newInstance(Context context, int interacterId) {
        Intent i = new Intent(context, ConversationActivity.class);
        i.putExtra("CONVERSATION_INTERACTER", interacterId);
        i.putExtra("CONVERSATION_TYPE", 2);
        context.startActivity(i);
    }


    /**
     * Reloads the conversation on each broadcast. It is registered in onResume and unregistered in
     * onPause, so it only fires while the screen is in front.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getConversation();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messages);

        // Intents.DEFAULT_INT marks an extra that was not given.
        mInteracterId = getIntent().getIntExtra("CONVERSATION_INTERACTER", Intents.DEFAULT_INT);
        mConversationType = getIntent().getIntExtra("CONVERSATION_TYPE", Intents.DEFAULT_INT);

        // The spinner and the loading alert stay until the first load finishes or fails.
        setSupportProgressBarIndeterminateVisibility(true);

        AlertLayout.showLoading(findViewById(R.id.alert_layout));

        // Without an id or a type the screen shows a toast and closes, and no adapter is created.
        if (mInteracterId == Intents.DEFAULT_INT) {
            Toast.makeText(this, R.string.error_conversation_id_not_set, Toast.LENGTH_SHORT).show();
            finish();
        } else if (mConversationType == Intents.DEFAULT_INT) {
            Toast.makeText(this, R.string.error_conversation_type_not_set, Toast.LENGTH_SHORT).show();
            finish();
        } else {

            setTitle(getString(R.string.title_messages));

            mAdapter = new CombinedChatAdapter();
            getConversation();

            ListView list = (ListView) findViewById(R.id.list);
            // The list fills from the bottom and, in normal transcript mode, scrolls to new rows
            // only when the user is already at the end.
            list.setStackFromBottom(true);
            list.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
            list.setAdapter(mAdapter);
        }
    }

    @Override
    public void onPause() {
        // Unregistered before super.onPause, so no reload starts while the screen is paused.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(
                mMessageReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("com.calnomex.android..message.NEW"));
    }

    /**
     * Fetches the conversation and hands its results to the adapter. Both outcomes update the
     * alert layout from the adapter's emptiness and stop the spinner. On failure the list keeps
     * the rows it already had.
     */
    private void getConversation() {
        MessageManager.asyncGetConversation(mInteracterId, mConversationType, 0,
                null, new ApiCallback() {

                    @Override
                    public void onSuccess(Object response) {
                        @SuppressWarnings("unchecked")
                        ResultArray<Message> result = (ResultArray<Message>) response;
                        mAdapter.refreshAdapter(result.getResults());
                        AlertLayout.dataChanged(findViewById(R.id.alert_layout), mAdapter.isEmpty());
                        setSupportProgressBarIndeterminateVisibility(false);
                    }

                    @Override
                    public void onException(Exception exception) {
                        AlertLayout.dataChanged(findViewById(R.id.alert_layout), mAdapter.isEmpty());
                        setSupportProgressBarIndeterminateVisibility(false);
                    }
                });
    }

    public void onSendClicked(final View button) {
        // Trimmed, so text made only of spaces counts as empty and is not sent.
        final String messageText = mMessageText.getText().toString().trim();

        if (messageText.length() == 0) {
            Toasts.emptyMessage(this);
        } else {
            // Disabled during the request to block a duplicate send; both outcomes enable it
            // again.
            button.setEnabled(false);
            showProgressBar(true);

            MessageManager.asyncSendMessage(mInteracterId, mConversationType,
                    messageText, new ApiCallback() {

                        @Override
                        public void onSuccess(Object response) {
                            button.setEnabled(true);

                            // Show the sent message locally until the conversation is reloaded
                            Message msg = new Message();
                            msg.setUser(Api.getInstance().getCurrentUser());

                            msg.setAddedDate("Now");
                            msg.setTime("Now");
                            // The placeholder gets fixed values for id, date and time rather than
                            // values from the server.
                            msg.setID(-9999999);
                            msg.setContent(messageText);
                            msg.setRead(true);

                            mAdapter.addItems(new Message[] { msg });

                            // The input is cleared only after a successful send, so a failed
                            // message stays in the box for another try.
                            mMessageText.setText("");

                            // The reload brings the list in line with the server after the
                            // placeholder was added.
                            getConversation();
                            showProgressBar(false);
                        }

                        @Override
                        public void onException(Exception exception) {
                            button.setEnabled(true);
                            showProgressBar(false);
                            Toast.makeText(button.getContext(), R.string.error_message_not_sent, Toast.LENGTH_SHORT).show();
                        }
                    });
        }

    }

}
