/*
 * Shows the comments for one stream item, which arrives as a Parcelable under the "DATA" extra.
 * The base CommentsActivity is given a content fragment and a comment fragment, both built from
 * that item. Likes are sent through InterestManager. onCreate sets mStream, and the fragment, like
 * and isUserLiked methods all read it.
 */
package com.calnomex.android.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.calnomex.android.api.ApiCallback;
import com.calnomex.android.api.request.InterestManager;
import com.calnomex.android.api.response.neighbor.Stream;
import com.calnomex.android.ui.Toasts;
import com.calnomex.android.ui.fragments.CommentsContentFragment;
import com.calnomex.android.ui.fragments.CommentsFragment;

public class StreamCommentsActivity extends CommentsActivity {
    private static final String TAG = StreamCommentsActivity.class.getSimpleName();

    Stream mStream;

    public static void newInstance(Context context, Stream stream) {
        Intent intent = new Intent(context,StreamCommentsActivity.class);
        intent.putExtra("DATA", stream);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStream = getIntent().getParcelableExtra("DATA");
    }

    @Override
    public Fragment getContentFragment() {
        return CommentsContentFragment.newInstance(mStream);
    }

    @Override
    public CommentsFragment getCommentFragment() {
        // Passes the id of the stream's owner together with the id of the stream itself.
        return CommentsFragment.newInstance(mStream.getUser().getID(), mStream.getID(), true, false);
    }

    @Override
    public void onLikeClicked() {

        //Send like!
        InterestManager.asyncLike(mStream.getID(), InterestManager.Like.STATUS, new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                // On success, the local liked flag is flipped rather than read back from the
                // server. The options menu is then rebuilt so it reflects isUserLiked.
                mStream.setUserLiked(!mStream.isUserLiked());
                Toasts.liked(StreamCommentsActivity.this);

                //Invalidate for interface change
                supportInvalidateOptionsMenu();
            }

            @Override
            public void onException(Exception ex) {
                Toasts.tryAgain(StreamCommentsActivity.this);
            }
        });

    }

    @Override
    public boolean isUserLiked() {
        return mStream.isUserLiked();
    }

}
