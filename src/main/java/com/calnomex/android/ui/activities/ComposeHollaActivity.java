/*
 * Composes and sends one of three kinds of text post: a holla to a user, a holla back that replies
 * to an existing holla, or a status update for the signed-in user. The static start methods put
 * the kind and the target into intent extras. onCreate reads them into fields and adapts the
 * screen, and onSendClicked picks the server call by the same kind. When only a username arrives,
 * onCreate fetches the user's id first and keeps the send button disabled until it arrives,
 * because onSendClicked needs that id.
 */
package com.calnomex.android.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calnomex.android.R;
import com.calnomex.android.api.ApiCallback;
import com.calnomex.android.api.request.Api;
import com.calnomex.android.api.request.HollaManager;
import com.calnomex.android.api.request.StatusManager;
import com.calnomex.android.api.request.UserManager;
import com.calnomex.android.api.response.user.User;
import com.calnomex.android.ui.Navigation;

public class ComposeHollaActivity extends BaseActivity {

    public static final String TAG = "ComposeHolla";

    /**
     * Id of the user the holla goes to. It is -1 when the intent has no USER_ID extra, until the
     * lookup in onCreate fills it in.
     */
    private int mUserId;
    /**
     * Id of the holla being answered, read from HOLLA_ID. Only the holla-back path sends it, and
     * it stays -1 otherwise.
     */
    private int mTargetId;
    /**
     * One of the HollaManager.HollaType constants, or -1 when the extra is missing. Both onCreate
     * and onSendClicked switch on it.
     */
    private int mHollaType;
    /**
     * Shown as the target name and passed to Up navigation. It is null for status updates, whose
     * start method puts no USERNAME extra.
     */
    private String mUsername;

    /**
     * Starts a holla to a user whose id is already known, so onCreate does no lookup.
     */
    public static void startHolla(Context source, User user) {
        Intent i = new Intent(source, ComposeHollaActivity.class);
        i.putExtra("USERNAME", user.getUsername());
        i.putExtra("USER_ID", user.getID());
        i.putExtra("HOLLA_TYPE", HollaManager.HollaType.HOLLA);
        source.startActivity(i);
    }

    /**
     * Only the name is passed. With no USER_ID extra, onCreate reads -1 and asks the server for the
     * named user's id, and the send button waits for it.
     */
    public static void startHolla(Context source, String username) {
        Intent i = new Intent(source, ComposeHollaActivity.class);
        i.putExtra("USERNAME", username);
        i.putExtra("HOLLA_TYPE", HollaManager.HollaType.HOLLA);
        source.startActivity(i);
    }

    /**
     * Starts a reply to the holla with the given id; onSendClicked sends both the user id and
     * hollaId.
     */
    public static void startHollaBack(Context source, User user, int hollaId) {
        Intent i = new Intent(source, ComposeHollaActivity.class);
        i.putExtra("HOLLA_ID", hollaId);
        i.putExtra("USERNAME", user.getUsername());
        i.putExtra("USER_ID", user.getID());
        i.putExtra("HOLLA_TYPE", HollaManager.HollaType.HOLLA_BACK);
        source.startActivity(i);
    }
    
    /**
     * Starts a status update with no user extras, because the current user is taken from Api at
     * send time.
     */
    public static void startUpdateStatus(Context source) {
        Intent i = new Intent(source, ComposeHollaActivity.class);
        i.putExtra("HOLLA_TYPE", HollaManager.HollaType.UPDATE_STATUS);
        source.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the indeterminate progress indicator hidden until a send begins.
        setSupportProgressBarIndeterminateVisibility(false);

        setContentView(R.layout.activity_compose_holla);

        // Missing extras read as -1 here; the switch below and the lookup check both rely on that.
        mHollaType = getIntent().getIntExtra("HOLLA_TYPE", -1);
        mTargetId = getIntent().getIntExtra("HOLLA_ID", -1);
        mUserId = getIntent().getIntExtra("USER_ID", -1);
        mUsername = getIntent().getStringExtra("USERNAME");

        TextView hollaAtTextView = (TextView) findViewById(R.id.holla_at_textview);
        TextView targetText = (TextView) findViewById(R.id.target_name);

        // HOLLA keeps the layout's default texts. The other two kinds swap the label, and a status
        // update also makes the message single-line, relabels the button and hides the target
        // name.
        switch (mHollaType) {
            case HollaManager.HollaType.HOLLA:
                break;
            case HollaManager.HollaType.HOLLA_BACK:
                hollaAtTextView.setText(R.string.holla_back_at);
                break;
            case HollaManager.HollaType.UPDATE_STATUS:
                hollaAtTextView.setText(R.string.update_status);
                EditText messageEditText = (EditText) findViewById(R.id.message);
                messageEditText.setSingleLine(true);
                Button sendButton = (Button) findViewById(R.id.send_button);
                sendButton.setText(R.string.action_update);
                targetText.setVisibility(View.GONE);
                break;
            // An unknown or missing kind closes the screen. finish only schedules the close, so
            // the lines after the switch still run.
            default:
                Log.e(TAG, "Error: invalid hollaType");
                finish();
                break;
        }

        if (mUsername != null) {
            targetText.setText(mUsername);
        }

        // Opened by name only, a holla waits for the named user's id.
        if (mUserId == -1 && mUsername != null) {
            final View sendButton = findViewById(R.id.send_button);
            sendButton.setEnabled(false);
            UserManager.asyncGetInfo(mUsername, null, new ApiCallback() {
                @Override
                public void onSuccess(Object response) {
                    // The id is stored before the button is re-enabled, so a click can only send
                    // with the looked-up id.
                    mUserId = ((User) response).getID();
                    sendButton.setEnabled(true);
                }

                @Override
                public void onException(Exception exception) {
                    // On failure only a toast is shown, and the send button stays disabled.
                    Toast.makeText(ComposeHollaActivity.this, R.string.error_bad_network, Toast.LENGTH_SHORT).show();
                }
            });
        }
        showProgressBar(false);
    }

    /**
     * Click handler that receives the send button itself. It disables the button so a second tap
     * cannot start a second request, and each failure callback enables it again. The message text
     * is sent as typed, without trimming.
     */
    public void onSendClicked(final View sendButton) {
        sendButton.setEnabled(false);

        setSupportProgressBarIndeterminateVisibility(true);

        EditText text = (EditText) findViewById(R.id.message);

        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Closes the soft keyboard; HIDE_IMPLICIT_ONLY leaves it open if the user opened it
        // explicitly.
        imm.hideSoftInputFromWindow(text.getWindowToken(),
                InputMethodManager.HIDE_IMPLICIT_ONLY);

        String content = ((EditText) findViewById(R.id.message)).getText().toString();

        switch (mHollaType) {
            // Replies with both the target user and the answered holla id. On success a toast
            // confirms and the screen closes.
            case HollaManager.HollaType.HOLLA_BACK: {
                HollaManager.asyncHollaBack(
                        mUserId, mTargetId, content, new ApiCallback() {

                            @Override
                            public void onSuccess(Object response) {
                                Toast.makeText(ComposeHollaActivity.this, R.string.sent, Toast.LENGTH_LONG).show();
                                finish();
                            }

                            @Override
                            public void onException(Exception exception) {
                                sendButton.setEnabled(true);
                                setSupportProgressBarIndeterminateVisibility(false);
                                Toast.makeText(ComposeHollaActivity.this, R.string.error_bad_network, Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
            }
            case HollaManager.HollaType.HOLLA: {
                HollaManager.asyncSendHolla(
                        mUserId, content, new ApiCallback() {

                            @Override
                            public void onSuccess(Object response) {
                                Toast.makeText(ComposeHollaActivity.this, R.string.sent, Toast.LENGTH_LONG).show();
                                finish();
                            }

                            @Override
                            public void onException(Exception exception) {
                                sendButton.setEnabled(true);
                                setSupportProgressBarIndeterminateVisibility(false);
                                Toast.makeText(ComposeHollaActivity.this, R.string.error_bad_network, Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
            }
            // Status updates ignore mUserId and post for the signed-in user taken from Api.
            case HollaManager.HollaType.UPDATE_STATUS: {
                User user = Api.getInstance().getCurrentUser();
                StatusManager.asyncSendStatus(
                        user.getID(), content, new ApiCallback() {

                            @Override
                            public void onSuccess(Object response) {
                                Toast.makeText(ComposeHollaActivity.this, R.string.user_status_updated, Toast.LENGTH_LONG).show();
                                setSupportProgressBarIndeterminateVisibility(false);
                                finish();
                            }

                            @Override
                            public void onException(Exception exception) {
                                Toast.makeText(ComposeHollaActivity.this, R.string.user_status_failed, Toast.LENGTH_LONG).show();
                                sendButton.setEnabled(true);
                                setSupportProgressBarIndeterminateVisibility(false);
                            }
                        });
                break;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;

        switch (item.getItemId()) {

            // Up in the action bar goes to the public profile of mUsername, not to the previous
            // screen.
            case android.R.id.home:

                Navigation.upToPublicProfile(this, mUsername);
                consumed = true;
                break;
            default:
                // Other menu items are left to BaseActivity.
                consumed = super.onOptionsItemSelected(item);
        }

        return consumed;
    }
}
