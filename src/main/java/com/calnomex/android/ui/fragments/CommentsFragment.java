/*
 * Lists the comments on a photo or a status and, when allowed, lets the user post one. The
 * arguments name the owner, the comment target, whether posting is allowed and whether the target
 * is a photo. onActivityCreated only shows a loading state; nothing loads until onFragmentViewed
 * fetches the owner, whose lookup decides whether comments are shown. getComments then fills the
 * adapter, and each sent comment is shown at once as a local entry before the list is fetched
 * again. The isPhoto flag picks PhotoManager or StatusManager, both for reading and for posting.
 */
package com.calnomex.android.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.Views;

import com.calnomex.android.R;
import com.calnomex.android.api.ApiCallback;
import com.calnomex.android.api.request.Api;
import com.calnomex.android.api.request.PhotoManager;
import com.calnomex.android.api.request.StatusManager;
import com.calnomex.android.api.request.UserManager;
import com.calnomex.android.api.response.Comment;
import com.calnomex.android.api.response.ResultArray;
import com.calnomex.android.api.response.user.User;
import com.calnomex.android.core.Validation;
import com.calnomex.android.core.intents.Intents;
import com.calnomex.android.ui.Toasts;
import com.calnomex.android.ui.adapters.CommentsAdapter;
import com.calnomex.android.ui.views.AlertLayout;

public class CommentsFragment extends BaseFragment {
    /**
     * Created with the fragment, so its items outlive a rebuilt view; onActivityCreated attaches
     * it to the list.
     */
    protected final CommentsAdapter mAdapter = new CommentsAdapter();
    @InjectView(R.id.list)
    ListView mListView;
    @InjectView(R.id.send_layout)
    View mSendLayout;
    @InjectView(R.id.chat_send_text)
    EditText mComment;
    @InjectView(R.id.chat_send_button)
    Button mSendButton;
    private User mOwner;
    private int mTarget;
    private int mUserId;
    private boolean mCanComment = false;
    private boolean isPhoto;

    /**
     * These are the keys onCreate reads; TYPE carries the photo flag as a boolean.
     */
    public static Bundle buildArguments(int userId, int commentTarget, boolean canComment, boolean isPhoto) {
        Bundle args = new Bundle();
        args.putInt("USER_ID", userId);
        args.putInt("COMMENT_TARGET", commentTarget);
        args.putBoolean("COMMENT_ALLOWED", canComment);
        args.putBoolean("TYPE", isPhoto);
        return args;
    }

    public static CommentsFragment newInstance(int userId, int commentTarget, boolean canComment, boolean isPhoto) {
        CommentsFragment fragment = new CommentsFragment();
        fragment.setArguments(buildArguments(userId, commentTarget, canComment, isPhoto));
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        mTarget = args.getInt("COMMENT_TARGET");
        // Missing keys read as Bundle defaults: 0 for the target, false for both flags and
        // Intents.DEFAULT_INT for the user id.
        mUserId = args.getInt("USER_ID", Intents.DEFAULT_INT);
        mCanComment = args.getBoolean("COMMENT_ALLOWED");
        isPhoto = args.getBoolean("TYPE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_comments, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Views.inject(this, getView());

        // The send bar stays hidden until the owner lookup grants access and posting is allowed.
        mSendLayout.setVisibility(View.GONE);
        AlertLayout.showLoading(getView());
        mListView.setAdapter(mAdapter);
    }

    private void getUserInfo() {
        // A failed lookup ends the loading state; showing the page again asks once more.
        UserManager.asyncGetInfo(mUserId, null, new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                mOwner = (User) response;
                // Photo comments are only shown to the owner and to friends (connection 2)
                if (!isPhoto || mOwner.getID() == Api.getInstance().getCurrentUserId()
                        || mOwner.getConnection() == 2) {
                    getComments(mUserId, mTarget);

                    // The send button gets its listener only here, after access is confirmed.
                    if (mCanComment) {
                        mSendLayout.setVisibility(View.VISIBLE);
                        mSendButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (Validation.checkEmptyField(mComment, R.string.error_empty_comment)) {
                                    // Disabled, with progress shown, until the reply comes, so
                                    // more taps post no copies.
                                    mSendButton.setEnabled(false);
                                    showProgressBar(true);
                                    sendComment(mTarget, mComment.getText().toString().trim());
                                }
                            }
                        });
                    }
                } else {
                    mSendLayout.setVisibility(View.GONE);
                    Toasts.onlyFriendsCanComment(getActivity());
                }

                // The comments request may still be running, so the adapter can be empty here;
                // getComments' callbacks report the state again when it ends.
                AlertLayout.dataChanged(getView(), mAdapter.isEmpty());
            }

            @Override
            public void onException(Exception exception) {
                Toast.makeText(mListView.getContext(), R.string.error_io, Toast.LENGTH_SHORT).show();
                AlertLayout.dataChanged(getView(), mAdapter.isEmpty());
            }
        });
    }

    /**
     * Both callbacks re-enable the send button and hide the progress that the click turned on.
     */
    public void sendComment(final int target, final String comment) {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                mSendButton.setEnabled(true);

                // A local entry for the new comment, read, timed Now and with id -9999999, is
                // shown at once; the field is then cleared and the comments are fetched again.
                Comment msg = new Comment();
                msg.setUser(Api.getInstance().getCurrentUser());
                msg.setTime("Now");
                msg.setID(-9999999);
                msg.setComment(comment);
                msg.setRead(true);

                final Comment[] msgs = {msg};

                mAdapter.addItems(msgs);

                mComment.setText("");
                CommentsFragment.this.getComments(mUserId, target);
                showProgressBar(false);
            }

            @Override
            public void onException(Exception exception) {
                mSendButton.setEnabled(true);
                showProgressBar(false);
                Toast.makeText(mSendButton.getContext(), R.string.error_message_not_sent, Toast.LENGTH_SHORT).show();
            }
        };
        if (isPhoto) {
            PhotoManager.asyncAddComment(target, comment, callback);
        } else {
            StatusManager.asyncAddComment(target, comment, callback);
        }
    }

    /**
     * userId is used only for photo comments; status comments are fetched by target alone. Either
     * way, a failure keeps the current list and only updates the empty state.
     */
    public void getComments(int userId, int target) {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                ResultArray<Comment> result = (ResultArray) response;
                mAdapter.refreshAdapter(result.getResults());
                AlertLayout.dataChanged(getView(), mAdapter.isEmpty());
            }

            @Override
            public void onException(Exception exception) {
                AlertLayout.dataChanged(getView(), mAdapter.isEmpty());
            }
        };
        if (isPhoto) {
            PhotoManager.asyncGetComments(userId, target, callback);
        } else {
            StatusManager.asyncGetComments(target, null, callback);
        }
    }

    /**
     * Starts loading only while the owner is unknown, so calls after a successful lookup fetch
     * nothing.
     */
    public void onFragmentViewed() {
        if (mOwner == null) {
            getUserInfo();
        }
    }
}
