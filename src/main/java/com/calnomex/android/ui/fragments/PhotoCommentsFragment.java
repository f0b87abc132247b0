/*
 * Loads and posts comments for one photo by overriding CommentsFragment's fetch and send steps.
 * newInstance packs the user id, the photo id and whether the photo allows comments into the
 * arguments. sendComment posts the text and, on success, clears the input and calls getComments to
 * reload the list. getComments then refreshes the adapter and updates the alert layout.
 */
package com.calnomex.android.ui.fragments;

import android.os.Bundle;
import android.widget.Toast;

import com.calnomex.android.R;
import com.calnomex.android.api.ApiCallback;
import com.calnomex.android.api.request.PhotoManager;
import com.calnomex.android.api.response.Comment;
import com.calnomex.android.api.response.ResultArray;
import com.calnomex.android.api.response.media.Photo;
import com.calnomex.android.api.response.user.User;
import com.calnomex.android.ui.views.AlertLayout;

public class PhotoCommentsFragment extends CommentsFragment {
    private static final String TAG = PhotoCommentsFragment.class.getSimpleName();

    public static PhotoCommentsFragment newInstance(User user, Photo photo) {
        PhotoCommentsFragment fragment = new PhotoCommentsFragment();
        // The photo's own isCanComment flag is passed on, and the last argument is fixed to true.
        Bundle args = buildArguments(user.getID(), photo.getID(), photo.isCanComment(), true);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void sendComment(final int target, String comment) {
        // A sent comment shows when the list is read again; a lost one is told to the user.
        PhotoManager.asyncAddComment(target, comment, new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                // Both callbacks re-enable the send button and hide the progress bar, so the user
                // can send again whether or not the post worked.
                mSendButton.setEnabled(true);
                showProgressBar(false);
                mComment.setText("");
                // Reloads with the USER_ID argument and the same photo id the comment was sent to.
                getComments(getArguments().getInt("USER_ID"), target);
            }

            @Override
            public void onException(Exception exception) {
                mSendButton.setEnabled(true);
                showProgressBar(false);
                // The toast uses the send button's context rather than getActivity().
                Toast.makeText(mSendButton.getContext(), R.string.error_message_not_sent, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void getComments(int userId, int target) {
        PhotoManager.asyncGetComments(userId, target, new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                // Unchecked cast: this assumes the manager returns a ResultArray of Comment for
                // this call.
                ResultArray<Comment> result = (ResultArray<Comment>) response;
                // Each call replaces the list with the returned comments, and AlertLayout shows the
                // empty state when there are none.
                mAdapter.refreshAdapter(result.getResults());
                AlertLayout.dataChanged(getView(), mAdapter.isEmpty());
            }

            @Override
            public void onException(Exception exception) {
                AlertLayout.dataChanged(getView(), mAdapter.isEmpty());
            }
        });
    }
}
