/*
 * Shows a preview of a photo or video thumbnail with a description box and one button that shares,
 * uploads or creates an album. The integer SHARE_TYPE extra decides which of these it does. The
 * static launchers build the launching intent in one of two ways: they copy the caller's extras,
 * or they add a type plus the picked photo's Uri as data. onCreate reads the type and adjusts the
 * title, button text and thumbnail. onClick validates, disables the button, shows mDialog and
 * dispatches to one async method. Its callbacks close the dialog and either finish the activity or
 * re-enable the button.
 */
package com.calnomex.android.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.calnomex.android.R;
import com.calnomex.android.api.ApiCallback;
import com.calnomex.android.api.request.Api;
import com.calnomex.android.api.request.NeighborManager;
import com.calnomex.android.api.request.PhotoManager;
import com.calnomex.android.api.response.media.Photo;
import com.calnomex.android.api.response.media.PhotoUploadInfo;
import com.calnomex.android.api.response.user.User;
import com.calnomex.android.api.response.youtube.YoutubeSearchEntry;
import com.calnomex.android.core.Validation;
import com.calnomex.android.core.intents.IntentResult;
import com.calnomex.android.core.intents.RequestCodes;
import com.calnomex.android.ui.Toasts;
import com.calnomex.android.ui.UiUtils;
import com.calnomex.android.ui.dialogs.UploadingDialog;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class PreviewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled by Views.inject in onCreate, which must run after setContentView so these ids can be
     * found in the share_photo layout.
     */
    @InjectView(R.id.upload_thumbnail) ImageView mThumbnail;
    @InjectView(R.id.share_to_stream) TextView mShare;
    @InjectView(R.id.upload_description) EditText mDescription;

    /**
     * One of the Types constants, read from SHARE_TYPE; it picks the setup branch in onCreate and
     * the action in onClick.
     */
    private int mType;
    /**
     * Picked image for the upload modes, taken from the intent data and opened through the content
     * resolver.
     */
    private Uri mPhotoUri;
    /**
     * Photo being shared. It comes from the extras in SHARE_PHOTO mode and may be replaced by the
     * fetched full record. uploadAndShare also sets it before shareToStream reads its owner.
     */
    private Photo mPhoto;
    /**
     * Shown in onClick and dismissed by the async callbacks.
     */
    UploadingDialog mDialog;

    /**
     * Values 0 to 2 are share actions and 10 to 12 are upload actions; any other value matches no
     * case in either switch.
     */
    public static class Types {
        public static final int SHARE_PHOTO = 0;
        public static final int SHARE_UPLOAD = 1;
        public static final int SHARE_YOUTUBE = 2;

        public static final int UPLOAD_PHOTO = 10;
        public static final int UPLOAD_PROFILE = 11;
        public static final int CREATE_ALBUM = 12;
    }

    /**
     * If the result carries extras they are copied unchanged, so their own SHARE_TYPE decides the
     * mode. Otherwise SHARE_UPLOAD is used with the Uri that IntentResult derives from the result,
     * and nothing starts when that Uri is null.
     */
    public static void newInstance(Activity source, Intent result) {
        Intent intent = new Intent(source, PreviewActivity.class);
        Bundle extras = result.getExtras();
        if (extras != null) {
            intent.putExtras(extras);
        } else {
            intent.putExtra("SHARE_TYPE", PreviewActivity.Types.SHARE_UPLOAD);
            Uri uri = IntentResult.getUploadPhotoUri(source, result);
            if (uri == null) {
                return;
            }
            intent.setData(uri);
        }

        // Started without a request code, so the caller receives no result from this mode.
        source.startActivity(intent);
    }

    /**
     * Same pattern as newInstance with CREATE_ALBUM, but started for a result under
     * RequestCodes.UPLOAD_PHOTO, the code newInstanceUploadPhoto also uses.
     */
    public static void newInstanceCreateAlbum(Activity source, Intent result) {
        Intent intent = new Intent(source, PreviewActivity.class);
        Bundle extras = result.getExtras();
        if (extras != null) {
            intent.putExtras(extras);
        } else {
            intent.putExtra("SHARE_TYPE", PreviewActivity.Types.CREATE_ALBUM);
            Uri uri = IntentResult.getUploadPhotoUri(source, result);
            if (uri == null) {
                return;
            }
            intent.setData(uri);
        }

        source.startActivityForResult(intent, RequestCodes.UPLOAD_PHOTO);
    }

    /**
     * Profile-photo variant; its result comes back under RequestCodes.UPLOAD_PROFILE_PHOTO and is
     * RESULT_OK after a successful upload.
     */
    public static void newInstanceUploadProfile(Activity source, Intent result) {
        Intent intent = new Intent(source, PreviewActivity.class);
        Bundle extras = result.getExtras();
        if (extras != null) {
            intent.putExtras(extras);
        } else {
            intent.putExtra("SHARE_TYPE", PreviewActivity.Types.UPLOAD_PROFILE);
            Uri uri = IntentResult.getUploadPhotoUri(source, result);
            if (uri == null) {
                return;
            }
            intent.setData(uri);
        }

        source.startActivityForResult(intent, RequestCodes.UPLOAD_PROFILE_PHOTO);
    }

    /**
     * name is stored as ALBUM_NAME only when the result has no extras; onClick later passes it to
     * uploadPhoto as the target album.
     */
    public static void newInstanceUploadPhoto(Activity source, Intent result, String name) {
        Intent intent = new Intent(source, PreviewActivity.class);
        Bundle extras = result.getExtras();
        if (extras != null) {
            intent.putExtras(extras);
        } else {
            intent.putExtra("ALBUM_NAME", name);
            intent.putExtra("SHARE_TYPE", PreviewActivity.Types.UPLOAD_PHOTO);
            Uri uri = IntentResult.getUploadPhotoUri(source, result);
            if (uri == null) {
                return;
            }
            intent.setData(uri);
        }

        source.startActivityForResult(intent, RequestCodes.UPLOAD_PHOTO);
    }

    /**
     * Builds a result whose extras, handed to newInstance, open the preview in SHARE_PHOTO mode
     * with this photo.
     */
    public static Intent buildResultSelect(Photo photo) {
        Intent result = new Intent();

        Bundle extras = new Bundle();
        extras.putInt("SHARE_TYPE", Types.SHARE_PHOTO);
        extras.putParcelable("PARCELABLE_PHOTO", photo);
        result.putExtras(extras);
        return result;
    }

    /**
     * Extras for SHARE_YOUTUBE mode, each taken from the first entry of its media list; onCreate
     * shows TY_THUMBNAIL and shareVideo posts TY_EMBED.
     */
    public static Intent buildResultYoutube(YoutubeSearchEntry video) {
        Intent result = new Intent();

        result.putExtra("SHARE_TYPE", Types.SHARE_YOUTUBE);
        result.putExtra("TY_THUMBNAIL", video.media$group.media$thumbnail.get(0).url);
        result.putExtra("TY_VIDEO", video.media$group.media$player.get(0).url);
        result.putExtra("TY_EMBED", video.media$group.media$content.get(0).url);
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.share_photo);

        Views.inject(this);

        // Hidden by default; only the SHARE_PHOTO branch turns it on while a fetch runs.
        showProgressBar(false);
        mDialog = new UploadingDialog(this);

        Bundle extras = getIntent().getExtras();

        // A missing SHARE_TYPE reads as 0, which is SHARE_PHOTO.
        mType = extras.getInt("SHARE_TYPE");

        setTitle(R.string.stream_share);

        // Remote thumbnail URL; stays null in the upload modes, which show mPhotoUri instead.
        String url = null;
        mPhotoUri = getIntent().getData();
        switch(mType) {
            case Types.SHARE_PHOTO:
                showProgressBar(true);

                mPhoto = extras.getParcelable("PARCELABLE_PHOTO");
                url = mPhoto.getPhoto();
                // shareToStream posts getUniqueID, so when it is 0 the button is disabled while
                // the full record is fetched. On success the fetched record replaces mPhoto; on
                // failure the button is re-enabled and the old record is kept.
                if (mPhoto.getUniqueID() == 0) {
                    mShare.setEnabled(false);
                    PhotoManager.asyncGetPhoto(mPhoto.getUserID(), mPhoto.getID(), 100,
                        new ApiCallback() {
                            @Override
                            public void onSuccess(Object response) {
                                mPhoto = (Photo)response;

                                showProgressBar(false);
                                mShare.setEnabled(true);
                            }

                            @Override
                            public void onException(Exception err) {
                                showProgressBar(false);
                                mShare.setEnabled(true);
                            }
                        }
                    );
                }
                break;

            case Types.SHARE_YOUTUBE:
                url = extras.getString("TY_THUMBNAIL");
                break;

            // UPLOAD_PHOTO and CREATE_ALBUM keep the description box visible. UPLOAD_PROFILE hides
            // it, which also skips the description check in onClick.
            case Types.UPLOAD_PHOTO:
                setTitle(R.string.upload);
                mShare.setText(R.string.upload);
                break;

            case Types.UPLOAD_PROFILE:
                setTitle(R.string.picture_profile);
                mDescription.setVisibility(View.GONE);
                mShare.setText(R.string.upload);
                break;

            case Types.CREATE_ALBUM:
                setTitle(R.string.create_album);
                mShare.setText(R.string.create_album);
                break;
        }

        // A URL takes precedence over the data Uri; with neither, the thumbnail stays as the
        // layout defines it.
        if (url != null) {
            UrlImageViewHelper.setUrlDrawable(mThumbnail, url);
        } else if (mPhotoUri != null) {
            UiUtils.loadUriOnImageView(mPhotoUri, mThumbnail);
        }

        mShare.setOnClickListener(this);

    }

    /**
     * Posts an existing image to the stream by its id. On success it opens the stream of mPhoto's
     * owner, so mPhoto must be set first. On failure the button becomes clickable again for a
     * retry.
     */
    private void shareToStream(String description, int imageid) {
        NeighborManager.asyncSharePhotoToStream(
            description,
            imageid,
            new ApiCallback() {
                @Override
                public void onSuccess(Object response) {
                    Toasts.shareComplete(PreviewActivity.this);

                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    UserStreamActivity.newInstance(PreviewActivity.this, mPhoto.getUserID());
                    PreviewActivity.this.finish();
                }

                @Override
                public void onException(Exception err) {
                    showProgressBar(false);
                    mShare.setEnabled(true);
                    Toasts.shareFailed(PreviewActivity.this);
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                }
            }
        );
    }

    /**
     * Uploads the image at mPhotoUri with the content type the resolver reports; the description
     * is not sent. Success returns RESULT_OK to the caller and finishes. Failure re-enables the
     * button and keeps the activity open.
     */
    private void uploadProfilePhoto() {
        InputStream stream = null;
        try {
            stream = getContentResolver().openInputStream(mPhotoUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        String contentType = getContentResolver().getType(mPhotoUri);
        PhotoManager.asyncUploadProfilePhoto(
            stream, contentType,
            new ApiCallback() {
                public void onSuccess(Object data) {
                    mDialog.dismiss();
                    PreviewActivity.this.setResult(RESULT_OK);
                    PreviewActivity.this.finish();
                }

                public void onException(Exception ex) {
                    mDialog.dismiss();
                    mShare.setEnabled(true);
                    Toasts.uploadFailed(PreviewActivity.this);
                }
            }
        );
    }

    /**
     * Runs a three-step chain for a freshly picked photo. It uploads the photo to the album named
     * Stream, fetches the new photo by the current user's id and the returned upload id to get its
     * unique id, then shares that id through shareToStream. The dialog stays up across all three
     * calls, and every failure path closes it.
     */
    private void uploadAndShare(final String description) {
        InputStream stream = null;
        try {
            stream = getContentResolver().openInputStream(mPhotoUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        String contentType = getContentResolver().getType(mPhotoUri);
        PhotoManager.asyncUpload(
            stream, contentType, "Stream", description,
            new ApiCallback() {
                public void onSuccess(Object data) {
                    PhotoUploadInfo info = (PhotoUploadInfo)data;
                    User user = Api.getInstance().getCurrentUser();
                    PhotoManager.asyncGetPhoto(user.getID(), info.getID(), 100,
                        new ApiCallback() {
                            public void onSuccess(Object data) {
                                Photo photo = (Photo)data;
                                // shareToStream opens the stream of mPhoto's owner
                                mPhoto = photo;
                                shareToStream(description, photo.getUniqueID());
                            }
                            public void onException(Exception ex) {
                                Toasts.shareFailed(PreviewActivity.this);

                                showProgressBar(false);
                                mShare.setEnabled(true);
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                            }
                        });
                }

                public void onException(Exception ex) {
                    Toasts.shareFailed(PreviewActivity.this);

                    showProgressBar(false);
                    mShare.setEnabled(true);

                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                }
            }
        );
    }

    /**
     * Uploads to albumname with the description and closes the dialog either way. On success the
     * activity returns RESULT_OK and finishes, unless the album is Stream, in which case it stays
     * open.
     */
    private void uploadPhoto(final String description, final String albumname) {
        InputStream stream = null;
        try {
            stream = getContentResolver().openInputStream(mPhotoUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        String contentType = getContentResolver().getType(mPhotoUri);
        PhotoManager.asyncUpload(
            stream, contentType, albumname, description,
            new ApiCallback() {
                public void onSuccess(Object data) {
                    PhotoUploadInfo info = (PhotoUploadInfo)data;
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    if (!albumname.equals("Stream")) {
                        PreviewActivity.this.setResult(RESULT_OK);
                        PreviewActivity.this.finish();
                    }
                }

                public void onException(Exception ex) {
                    Toasts.shareFailed(PreviewActivity.this);

                    showProgressBar(false);
                    mShare.setEnabled(true);
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                }
            }
        );
    }

    /**
     * Shares the TY_EMBED URL from the launching extras. On success it opens the current user's
     * stream, because mPhoto is not set in this mode.
     */
    private void shareVideo(String description) {
        Bundle extras = getIntent().getExtras();
        String videoUrl = extras.getString("TY_EMBED");

        NeighborManager.asyncShareVideoToStream(
            description,
            videoUrl,
            new ApiCallback() {
                @Override
                public void onSuccess(Object response) {
                    showProgressBar(false);

                    Toasts.shareComplete(PreviewActivity.this);
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    UserStreamActivity.newInstance(PreviewActivity.this, Api.getInstance().getCurrentUserId());
                    PreviewActivity.this.finish();
                }

                @Override
                public void onException(Exception err) {
                    showProgressBar(false);
                    mShare.setEnabled(true);
                    Toasts.shareFailed(PreviewActivity.this);
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                }
            }
        );
    }

    /**
     * The description is read and trimmed before anything else, and every mode uses this trimmed
     * value except the album name for CREATE_ALBUM.
     */
    public void onClick(View view) {
        String description = mDescription.getText().toString().trim();

        // With the box visible, an empty field stops here and nothing else happens. When the box
        // is hidden (UPLOAD_PROFILE), no check is made.
        if (mDescription.getVisibility() == View.VISIBLE &&
                !Validation.checkEmptyField(mDescription, R.string.validation_enter_description)) {
            return;
        }

        // Disabled before the async call so repeated taps cannot start a second request; only the
        // chosen method's callbacks re-enable it or finish the activity.
        view.setEnabled(false);
        mDialog.show();

        switch (mType) {
            case Types.SHARE_PHOTO:
                shareToStream(description, mPhoto.getUniqueID());
                break;

            case Types.SHARE_UPLOAD:
                uploadAndShare(description);
                break;

            case Types.SHARE_YOUTUBE:
                shareVideo(description);
                break;

            case Types.UPLOAD_PHOTO:
                // ALBUM_NAME is present only when newInstanceUploadPhoto built the intent from a
                // result without extras.
                String albumname = getIntent().getStringExtra("ALBUM_NAME");
                uploadPhoto(description, albumname);
                break;

            case Types.UPLOAD_PROFILE:
                uploadProfilePhoto();
                break;

            case Types.CREATE_ALBUM:
                // The untrimmed text of the description box is passed as the album name, and the
                // trimmed text as the description.
                uploadPhoto(description, mDescription.getText().toString());
                break;

        }
    }


}
