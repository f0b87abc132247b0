/*
 * Hosts the album list for one user and relays results. onCreate picks the fragment's mode by
 * whether a caller waits for a result. An album tap opens AlbumActivity for a result. A successful
 * SELECT_PHOTO is passed straight to this activity's own caller before it finishes, and any other
 * result goes to the fragment in android.R.id.content.
 */
package com.calnomex.android.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.calnomex.android.api.response.media.Album;
import com.calnomex.android.api.response.user.User;
import com.calnomex.android.core.intents.RequestCodes;
import com.calnomex.android.ui.fragments.AlbumListFragment;

/**
 * Shows AlbumListFragment for the User passed as a Parcelable extra. Started for a result, it is
 * the first step of selecting a photo: an album opens for selection and the chosen photo comes
 * back through this activity.
 */
public class AlbumListActivity extends BaseActivity implements AlbumListFragment.OnAlbumClickListener {

    public static void newInstance(Context context, User user) {
        context.startActivity(buildIntent(context, user));
    }

    /**
     * Request code 1 is the one StreamFragment.onActivityResult takes as a selected photo.
     */
    public static void newInstanceSelectPhoto(Activity context, User user) {
        context.startActivityForResult(buildIntent(context, user), RequestCodes.SELECT_PHOTO);
    }

    private static Intent buildIntent(Context context, User user) {
        Intent i = new Intent(context, AlbumListActivity.class);
        // onCreate reads the user back under this same key.
        i.putExtra("PARCELABLE_USER", user);
        return i;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Null if the extra is absent, and passed to the fragment as is.
        User user = getIntent().getParcelableExtra("PARCELABLE_USER");

        // The fragment tells selection mode from getCallingActivity itself.
        Fragment fragment = getCallingActivity() == null ? AlbumListFragment.newInstance(user)
                : AlbumListFragment.newInstanceSelectPhoto(user);

        // The fragment fills the content view directly; no layout is set.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }

    @Override
    public void onAlbumClick(Album album) {
        // The album's answer arrives in onActivityResult under SELECT_PHOTO.
        AlbumActivity.newInstanceSelectPhoto(this, album);
    }

    /**
     * The fragment starts its pickers on this activity, so their results are passed on to it. A
     * photo selected in the album goes back to this activity's caller.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled selection leaves this list open, so another album can be tried.
        if (requestCode == RequestCodes.SELECT_PHOTO) {
            if (resultCode == RESULT_OK) {
                // data is forwarded unchanged, so the caller gets the same intent AlbumActivity
                // returned.
                setResult(RESULT_OK, data);
                finish();
            }
        } else {
            // Relies on the fragment sitting in android.R.id.content, as onCreate adds it.
            getSupportFragmentManager().findFragmentById(android.R.id.content)
                    .onActivityResult(requestCode, resultCode, data);
        }
    }
}
