/*
 * Shows one photo or video post, with its author, text, time and likes, above a comments page. One
 * of three factories puts a Photo, a Stream or a pair of ids into the arguments, and onCreate
 * copies the display values into fields; when only ids were given, it fetches the photo first.
 * onActivityCreated then binds the views and loads the picture and author. It fills the text at
 * once or, inside a PhotoActivity, when that activity reports a downloaded photo. populateData
 * needs the views bound, so it runs only after onActivityCreated.
 */
package com.calnomex.android.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.Views;

import com.calnomex.android.R;
import com.calnomex.android.api.ApiCallback;
import com.calnomex.android.api.request.PhotoManager;
import com.calnomex.android.api.request.UserManager;
import com.calnomex.android.api.response.media.Photo;
import com.calnomex.android.api.response.neighbor.Stream;
import com.calnomex.android.api.response.user.User;
import com.calnomex.android.ui.activities.PhotoActivity;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

@SuppressWarnings("ConstantConditions")
public class CommentsContentFragment extends BaseFragment implements PhotoActivity.OnPhotoDownloadedListener {

    private static final String TAG = "CommentsContentFragment";
    @InjectView(R.id.thumbnail)
    ImageView photo;
    @InjectView(R.id.publication_display_picture)
    ImageView displayPicture;
    @InjectView(R.id.publication_context_button)
    ImageView context;
    @InjectView(R.id.publication_username)
    TextView name;
    @InjectView(R.id.publication_message)
    TextView message;
    @InjectView(R.id.publication_holla_at)
    TextView holla_at;
    @InjectView(R.id.publication_timeDate)
    TextView time;
    @InjectView(R.id.publication_likes_layout)
    View mLikesLayout;
    @InjectView(R.id.publication_likes)
    TextView mLikes;
    View.OnClickListener listener;
    Photo mPhoto;
    int photoId;
    int userId;
    /**
     * Display values filled by getPhotoData or by the Stream branch of onCreate, and read by
     * populateData and onActivityCreated.
     */
    String messageText;
    String url;
    String date;
    User mUser;
    int likes;

    public static CommentsContentFragment newInstance(Stream item) {
        CommentsContentFragment f = new CommentsContentFragment();

        Bundle bundle = new Bundle();
        // The post goes under TYPE, and onCreate tells a Photo from a Stream by its runtime class.
        bundle.putParcelable("TYPE", item);
        f.setArguments(bundle);

        return f;
    }

    public static CommentsContentFragment newInstance(Photo photo) {
        CommentsContentFragment f = new CommentsContentFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("TYPE", photo);
        f.setArguments(bundle);

        return f;
    }

    /**
     * With only ids, the photo is fetched in onCreate, and its fields, and the views once built,
     * fill in when that request succeeds.
     */
    public static CommentsContentFragment newInstance(int photoID, int userID) {
        CommentsContentFragment f = new CommentsContentFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("PHOTO_ID", photoID);
        bundle.putInt("USER_ID", userID);
        f.setArguments(bundle);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // TYPE is absent only when the id factory was used, so a null here selects the fetch path.
        Parcelable arg = getArguments().getParcelable("TYPE");
        if (arg == null) {
            photoId = getArguments().getInt("PHOTO_ID");
            userId = getArguments().getInt("USER_ID");

            PhotoManager.asyncGetPhoto(userId, photoId, 100, new ApiCallback() {
                @Override
                public void onSuccess(Object response) {
                    mPhoto = (Photo) response;
                    getPhotoData(mPhoto);
                    // A reply that comes after the views are built fills them too.
                    if (getView() != null) {
                        UrlImageViewHelper.setUrlDrawable(photo, url);
                        populateData();
                    }
                }

                // A failed fetch leaves every photo field unset, and says so.
                @Override
                public void onException(Exception exception) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.error_io, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // Any other parcelable under TYPE is cast to Stream.
            if (arg instanceof Photo) {
                getPhotoData((Photo) arg);
            } else {
                Stream stream = (Stream) arg;
                messageText = stream.getContent();
                date = stream.getTime();
                mUser = stream.getUser();
                likes = stream.getTotalLikes();
                // Any result type other than photo is treated as a video link.
                if (stream.getStreamResultType().equals("photo")) {
                    url = stream.getStreamResult();
                } else {
                    // Build a thumbnail URL from the YouTube video id
                    String segments[] = stream.getStreamResult().split("/");
                    // For example, a link whose last path segment is abc123?t=5 gives the id
                    // abc123, so with the default base the url ends in vi/abc123/0.jpg; the
                    // youtube.img.url system property can replace the base.
                    String id = segments[segments.length - 1].split("\\?")[0];
                    url = System.getProperty("youtube.img.url", "http://img.youtube.com/") + "vi/" + id + "/0.jpg";
                }
            }
        }
    }

    private void getPhotoData(Photo photo) {
        mPhoto = photo;
        userId = mPhoto.getUserID();
        messageText = mPhoto.getDescription();
        // A null description stays null; only a blank one, such as two spaces that trim to empty,
        // falls back to the photo's name.
        if (messageText != null && messageText.trim().equals("")) {
            messageText = mPhoto.getName();
        }
        date = mPhoto.getAddedDate();
        mUser = mPhoto.getUser();
        url = mPhoto.getPhoto();
        likes = mPhoto.getTotalLikes();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_photo, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Views.inject(this, getView());

        // On the id path, url is still unset if the fetch has not returned; its success callback
        // loads the picture again once the view exists.
        UrlImageViewHelper.setUrlDrawable(photo, url);

        // When the post brought no user, or before the id fetch returns, the author's picture and
        // name are looked up by userId; a failed lookup leaves them blank.
        if (mUser == null) {
            UserManager.asyncGetInfo(userId, null, new ApiCallback() {
                @Override
                public void onSuccess(Object response) {
                    mUser = (User) response;
                    UrlImageViewHelper.setUrlDrawable(displayPicture, mUser.getProfileImage());
                    name.setText(mUser.getName());
                }

                @Override
                public void onException(Exception exception) {
                }
            });
        } else {
            UrlImageViewHelper.setUrlDrawable(displayPicture, mUser.getProfileImage());
            name.setText(mUser.getName());
        }

        Activity activity = getActivity();
        // Inside a PhotoActivity the text waits for onPhotoDownloaded; registering after injection
        // means that callback finds the views already bound.
        if (activity instanceof PhotoActivity) {
            ((PhotoActivity) activity).setOnPhotoDownloadedListener(this);
        } else {
            populateData();
        }
    }

    /**
     * The listener is attached to the photo only in populateData, so it must be set before that
     * runs to take effect.
     */
    public void setOnPhotoClicked(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void onPhotoDownload(Photo photo) {
    }

    @Override
    public void onPhotoDownloaded(Photo photo) {
        // Replaces every display value with the downloaded photo's and then refills the views.
        mPhoto = photo;
        getPhotoData(mPhoto);
        populateData();
    }

    /**
     * Needs injected views. The likes line is the count, a space and the likes string, so a count
     * of 3 gives 3 followed by that string; the tag and context views are always hidden here.
     */
    private void populateData() {
        mLikesLayout.setVisibility(View.VISIBLE);
        mLikes.setText(likes + " " + getString(R.string.likes));
        photo.setOnClickListener(listener);
        message.setText(messageText);
        time.setText(date);
        holla_at.setVisibility(View.GONE);
        context.setVisibility(View.GONE);
    }
}
