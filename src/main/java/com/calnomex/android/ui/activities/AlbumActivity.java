/*
 * Grid screen for one album's photos. buildIntent packs the album's ID, owner ID, name and upload
 * flag as extras, onCreate reads them back, and getPhotos fetches the photos by owner and album ID
 * into the shared adapter. Whether the screen was started for a result (getCallingActivity
 * non-null) decides its behaviour: a tap then returns a photo, and no long press or upload item is
 * offered. After an upload returns, getPhotos runs again and replaces the grid's contents.
 */
package com.calnomex.android.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.calnomex.android.R;
import com.calnomex.android.api.ApiCallback;
import com.calnomex.android.api.request.AlbumManager;
import com.calnomex.android.api.request.Api;
import com.calnomex.android.api.response.ResultArray;
import com.calnomex.android.api.response.media.Album;
import com.calnomex.android.api.response.media.Photo;
import com.calnomex.android.api.response.user.User;
import com.calnomex.android.core.intents.Intents;
import com.calnomex.android.core.intents.RequestCodes;
import com.calnomex.android.ui.adapters.PhotoListAdapter;
import com.calnomex.android.ui.views.AlertLayout;

/**
 * The photos of one album in a grid. Started for a result, a tap returns the photo to the caller.
 * Otherwise a tap opens the photo among the album's photos, the owner edits a photo with a long
 * press, and an album that takes uploads, other than "Stream", offers an upload item.
 */
public class AlbumActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    /**
     * Item ID of the upload entry, compared only in this activity's own menu handling.
     */
    private static final int MENU_UPLOAD = 1;

    /**
     * Created with the activity, so the grid, the click handlers and the load callback all read
     * the same list.
     */
    private final PhotoListAdapter mAdapter = new PhotoListAdapter();
    private int mAlbumID;
    /**
     * The album's own user ID, which decides both which photos are fetched and who may edit them.
     */
    private int mOwnerID;
    private String mAlbumName;
    private boolean mCanUpload;

    /**
     * The user is the one whose album list the album was opened from (the current user from the
     * long-press dialog). The photos are fetched by the album's own owner ID.
     */
    public static void newInstance(Context context, User user, Album album) {
        context.startActivity(buildIntent(context, album));
    }

    /**
     * Request code 1 is the one AlbumListActivity passes on as a selected photo.
     */
    public static void newInstanceSelectPhoto(Activity context, Album album) {
        context.startActivityForResult(buildIntent(context, album), RequestCodes.SELECT_PHOTO);
    }

    /**
     * The extra keys here must match the ones onCreate reads.
     */
    private static Intent buildIntent(Context context, Album album) {
        Intent i = new Intent(context, AlbumActivity.class);
        i.putExtra("ALBUM_ID", album.getID());
        i.putExtra("ALBUM_NAME", album.getName());
        i.putExtra("ALBUM_OWNER_ID", album.getUserID());
        i.putExtra("ALBUM_CAN_UPLOAD", album.isCanUpload());
        return i;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);

        // A missing extra yields Intents.DEFAULT_INT, which is then sent as is in the photo
        // request.
        mAlbumID = getIntent().getIntExtra("ALBUM_ID", Intents.DEFAULT_INT);
        mOwnerID = getIntent().getIntExtra("ALBUM_OWNER_ID", Intents.DEFAULT_INT);
        // onCreateOptionsMenu calls equals on this name when uploads are allowed, so a caller that
        // sets the upload flag must also set a name.
        mAlbumName = getIntent().getStringExtra("ALBUM_NAME");
        mCanUpload = getIntent().getBooleanExtra("ALBUM_CAN_UPLOAD", false);
        setTitle(mAlbumName);

        GridView grid = (GridView) findViewById(R.id.photo_grid);
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(this);
        // Editing is offered only outside selection mode.
        if (getCallingActivity() == null) {
            grid.setOnItemLongClickListener(this);
        }

        getPhotos();
    }

    private void getPhotos() {
        // The loading state shows before the request, and both callbacks clear the progress bar
        // again.
        AlertLayout.showLoading(findViewById(R.id.alert_layout));
        showProgressBar(true);

        AlbumManager.asyncGetPhotos(mOwnerID, mAlbumID, new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                // The unchecked cast relies on asyncGetPhotos answering with a ResultArray of
                // Photo.
                ResultArray<Photo> result = (ResultArray<Photo>) response;
                // Replaces the list, so a reload after an upload shows each photo once.
                mAdapter.refreshAdapter(result.getResults());
                AlertLayout.dataChanged(findViewById(R.id.alert_layout), mAdapter.isEmpty());
                showProgressBar(false);
            }

            @Override
            public void onException(Exception exception) {
                // On failure the old list stays, so the empty state shows only if nothing had
                // loaded before.
                AlertLayout.dataChanged(findViewById(R.id.alert_layout), mAdapter.isEmpty());
                showProgressBar(false);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter's list directly.
        Photo photo = mAdapter.getItem(position);
        if (getCallingActivity() != null) {
            // finish hands the intent built by PreviewActivity back to whichever screen started
            // this one for a result.
            setResult(RESULT_OK, PreviewActivity.buildResultSelect(photo));
            finish();
        } else {
            // The whole list goes along so the photo screen can page through the album.
            PhotoActivity.newInstance(this, photo, mAdapter.getData());
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the album's owner edits its photos.
        if (mOwnerID == Api.getInstance().getCurrentUserId()) {
            EditPhotoActivity.startActivity(this, mAdapter.getItem(position));
        }
        // Returning true for non-owners too consumes the long press, so it never also counts as a
        // plain tap.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // All three must hold: the album takes uploads, its name is not exactly "Stream"
        // (case-sensitive), and the screen is not in selection mode.
        if (mCanUpload && !mAlbumName.equals("Stream") && getCallingActivity() == null) {
            MenuItem upload = menu.add(Menu.NONE, MENU_UPLOAD, Menu.NONE, R.string.album_upload_photo);
            upload.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
        case MENU_UPLOAD:
            // The picker's answer comes back through onActivityResult.
            Intents.pickPhotoFromPhone(this);
            handled = true;
            break;
        default:
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored, so backing out of the picker or the preview leaves the
        // grid unchanged.
        if (resultCode == RESULT_OK) {
            // 303: photo picked for this album, 301: photo uploaded
            if (RequestCodes.PICK_PHOTO == requestCode) {
                // The picked image's intent goes on with the album name, so the preview knows
                // which album it is for.
                PreviewActivity.newInstanceUploadPhoto(this, data, mAlbumName);
            } else if (RequestCodes.UPLOAD_PHOTO == requestCode) {
                // The list is fetched again rather than the new photo being inserted locally.
                getPhotos();
            }
        }
    }
}
