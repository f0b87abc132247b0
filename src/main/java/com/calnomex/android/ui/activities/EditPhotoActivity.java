/*
 * Edits the name and the friends-only flag of either an album or a single photo. A start method
 * puts an IS_ALBUM switch and the item's id, name and flag into extras. onCreate reads the id and
 * name under the keys that switch selects and fills the form. The save button then sends the
 * current field values to AlbumManager or PhotoManager. If the id or the name is missing, the
 * screen closes.
 */
package com.calnomex.android.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.calnomex.android.R;
import com.calnomex.android.api.ApiCallback;
import com.calnomex.android.api.request.AlbumManager;
import com.calnomex.android.api.request.PhotoManager;
import com.calnomex.android.api.response.media.Album;
import com.calnomex.android.api.response.media.Photo;
import com.calnomex.android.core.intents.Intents;

public class EditPhotoActivity extends BaseActivity {

    public static void startActivity(Context source, Album album) {
        Intent i = new Intent(source, EditPhotoActivity.class);
        i.putExtra("IS_ALBUM", true);
        i.putExtra("ALBUM_ID", album.getID());
        i.putExtra("ALBUM_NAME", album.getName());
        // An album's flag comes from a boolean getter.
        i.putExtra("FRIENDS_ONLY", album.isFriendsOnly());
        source.startActivity(i);
    }

    public static void startActivity(Context source, Photo photo) {
        Intent i = new Intent(source, EditPhotoActivity.class);
        i.putExtra("IS_ALBUM", false);
        i.putExtra("PHOTO_ID", photo.getID());
        i.putExtra("PHOTO_NAME", photo.getName());
        // A photo's flag arrives as a string, and only exactly "true" counts as set, so null or
        // "TRUE" give false.
        i.putExtra("FRIENDS_ONLY", "true".equals(photo.getFriendsOnly()));
        source.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_photo);

        showProgressBar(false);

        // A missing IS_ALBUM extra reads as false, so the photo keys are used.
        final boolean isAlbum = getIntent().getBooleanExtra("IS_ALBUM", false);

        int id;
        String name;

        if (isAlbum) {
            id = getIntent().getIntExtra("ALBUM_ID", Intents.DEFAULT_INT);
            name = getIntent().getStringExtra("ALBUM_NAME");
            setTitle(R.string.edit_album);
        } else {
            id = getIntent().getIntExtra("PHOTO_ID", Intents.DEFAULT_INT);
            name = getIntent().getStringExtra("PHOTO_NAME");
            setTitle(R.string.edit_photo);
        }

        // Both id and name must be present; Intents.DEFAULT_INT marks a missing id.
        if (id != Intents.DEFAULT_INT && name != null) {
            final EditText nameText = (EditText) findViewById(R.id.name_edit);
            // The checkbox starts as the item's private flag, and each save sends the state it
            // shows.
            final CheckBox check = (CheckBox) findViewById(R.id.private_check);
            check.setChecked(getIntent().getBooleanExtra("FRIENDS_ONLY", false));
            Button save = (Button) findViewById(R.id.save);

            nameText.setText(name);
            // Copied into a final local so the anonymous click listener can capture it.
            final int itemId = id;
            save.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Values are read at click time, so each save sends what the form shows then.
                    // The screen stays open after a save and can save again.
                    String currentName = nameText.getText().toString();
                    
                    ApiCallback callback = new ApiCallback() {

                        @Override
                        public void onSuccess(Object response) {
                            Toast.makeText(EditPhotoActivity.this, R.string.edited, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onException(Exception exception) {
                            // Shows the exception's own message as the error text.
                            Toast.makeText(EditPhotoActivity.this, exception.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    };
                    
                    if (isAlbum) {
                        AlbumManager.asyncEditAlbum(itemId, currentName, check.isChecked(), callback);
                    } else {
                        PhotoManager.asyncEditPhoto(itemId, currentName, check.isChecked(), callback);
                    }
                }
            });
        } else {
            Toast.makeText(this, R.string.error_parameters_not_set, Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
