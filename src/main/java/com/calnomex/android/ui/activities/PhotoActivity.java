/*
 * Shows one photo with its comments on top of CommentsActivity, supplying that page's fragments
 * through getContentFragment and getCommentFragment. It starts either from a parcelled Photo with
 * its album list or from a photo id and user id. onCreate reads whichever was sent and always
 * downloads the photo. The downloaded photo replaces mPhoto, refreshes the options menu and goes
 * to the listener set through setOnPhotoDownloadedListener. Liking needs mPhoto, and a click on
 * the content opens the album slider.
 */
package com.calnomex.android.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calnomex.android.R;
import com.calnomex.android.api.ApiCallback;
import com.calnomex.android.api.request.InterestManager;
import com.calnomex.android.api.request.PhotoManager;
import com.calnomex.android.api.response.media.Photo;
import com.calnomex.android.ui.Toasts;
import com.calnomex.android.ui.fragments.BaseFragment;
import com.calnomex.android.ui.fragments.CommentsContentFragment;
import com.calnomex.android.ui.fragments.CommentsFragment;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.ArrayList;

public class PhotoActivity extends CommentsActivity implements View.OnClickListener {

    /**
     * Only one listener is kept, and setting another replaces it.
     */
    private OnPhotoDownloadedListener mCallback;

    /**
     * Called once the photo is known, either at registration or when the download completes. With
     * a parcel it is called for both: first with the parcel, then with the fetched copy.
     */
    public interface OnPhotoDownloadedListener {
        public void onPhotoDownloaded(Photo photo);
    }

    int photoID;
    int userID;
    private Photo mPhoto;
    private ArrayList<Photo> mPhotos;
    private CommentsContentFragment onPhotoDownloadedListener;

    /**
     * The album list travels with the photo so the slider can page through it. The ids are read
     * back from the parcel.
     */
    public static void newInstance(Context source, Photo photo, ArrayList<Photo> albumsPhoto) {
        Intent i = new Intent(source, PhotoActivity.class);
        i.putExtra("PARCELABLE_PHOTO", photo); 
        i.putParcelableArrayListExtra("PARCELABLE_ALBUM_PHOTOS", albumsPhoto);
        
        source.startActivity(i);
    }

    /**
     * Opens by ids only, so mPhoto stays null until the download succeeds.
     */
    public static void newInstance(Context source, int photoID, int userID) {
        Intent i = new Intent(source, PhotoActivity.class);
        i.putExtra("PHOTO_ID", photoID);
        i.putExtra("USER_ID", userID);
        source.startActivity(i);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        showProgressBar(false);

        Bundle extras = getIntent().getExtras();
        // With no extras at all the activity finishes without fetching anything.
        if (extras == null) {
            finish();
        } else {  
            mPhoto = extras.getParcelable("PARCELABLE_PHOTO");
            mPhotos = extras.getParcelableArrayList("PARCELABLE_ALBUM_PHOTOS");
            // A parcel takes precedence over the id extras. With neither present, getInt returns 0
            // for both ids.
            photoID = mPhoto == null? extras.getInt("PHOTO_ID") : mPhoto.getID();
            userID = mPhoto == null? extras.getInt("USER_ID") : mPhoto.getUserID();
            
            // The photo is always fetched again, even when a parcel was passed, and replaces
            // mPhoto on success. A reply that comes before the content page exists reaches the
            // page when it sets its listener.
            PhotoManager.asyncGetPhoto(userID, photoID, 100, new ApiCallback() {
                @Override
                public void onSuccess(Object obj) {
                    mPhoto = (Photo)obj;
                    // Rebuilding the menu lets isUserLiked reflect the fetched photo.
                    supportInvalidateOptionsMenu();
                    if (mCallback != null) {
                        mCallback.onPhotoDownloaded(mPhoto);
                    }
                }
    
                @Override
                public void onException(Exception e) {
                    Toasts.tryAgain(PhotoActivity.this);
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
        // Home just finishes this activity.
        case android.R.id.home:
            finish();
            handled = true;
            break;
        default:
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    /**
     * Built from the parcel when one was passed and otherwise from the ids. The activity is
     * registered as its photo click listener, which leads to onClick.
     */
    @Override
    public Fragment getContentFragment() {
        CommentsContentFragment fragment;
        if (mPhoto == null) {
            fragment = CommentsContentFragment.newInstance(photoID, userID);
        } else {
            fragment = CommentsContentFragment.newInstance(mPhoto);
        }
        fragment.setOnPhotoClicked(this);

        return fragment;
    }

    @Override
    public CommentsFragment getCommentFragment() {
        // Comments are requested by user id, then photo id. The two true flags are passed through
        // as given.
        return CommentsFragment.newInstance(userID, photoID, true, true);
    }

    @Override
    public void onLikeClicked() {
        // Needs mPhoto, which a photo opened by ids has only once its download succeeded. The
        // local liked flag is flipped only after the server call succeeds.
        if (mPhoto == null) {
            Toasts.tryAgain(this);
            return;
        }
        InterestManager.asyncLike(mPhoto.getID(), InterestManager.Like.PHOTO,new ApiCallback() {
            @Override
            public void onSuccess(Object t) {
                mPhoto.setUserLiked(!mPhoto.isUserLiked());
                Toasts.liked(PhotoActivity.this);
                supportInvalidateOptionsMenu();
            }

            @Override
            public void onException(Exception e) {
                Toasts.tryAgain(PhotoActivity.this);
            }
        });
    }

    @Override
    public boolean isUserLiked() {
        // Returns false while the photo is still unknown.
        return mPhoto != null && mPhoto.isUserLiked();
    }

    /**
     * Shows one photo's image taken from the Photo parcelled into its arguments, which newInstance
     * sets.
     */
    public static class PhotoSectionFragment extends BaseFragment {
        public static PhotoSectionFragment newInstance(Photo photo) {
            PhotoSectionFragment fragment = new PhotoSectionFragment();
            Bundle args = new Bundle();
            args.putParcelable("PARCELABLE_PHOTO", photo); 
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Relies on creation through newInstance. Without it, getArguments is null.
            Photo photo = getArguments().getParcelable("PARCELABLE_PHOTO");
            
            // Inflated with no parent, so the layout params of the layout's root are not applied.
            View inflatedView = inflater.inflate(R.layout.fragment_photo, null);
            ImageView photoView = (ImageView)inflatedView.findViewById(R.id.photo);

            UrlImageViewHelper.setUrlDrawable(photoView, photo.getPhoto());
            showProgressBar(false);
            return inflatedView;
        }
    }

    @Override
    public void onClick(View v) {
        // For a photo opened by ids, the album list is null, and mPhoto is too until the download
        // succeeds.
        AlbumSliderActivity.newInstance(this, mPhoto, mPhotos);
    }
    
    public void setOnPhotoDownloadedListener(OnPhotoDownloadedListener listener) {
        mCallback = listener;
        // A photo that is already known is delivered at once, so a listener set after the download
        // still receives it.
        if (mPhoto != null) {
            mCallback.onPhotoDownloaded(mPhoto);
        }
    }
}
