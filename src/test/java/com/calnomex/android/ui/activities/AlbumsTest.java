/*
 * Drives the album screens end to end against the test server. Each test registers accounts and
 * seeds albums through upload or direct API calls. It then taps through MainActivity,
 * AlbumActivity, EditPhotoActivity and PreviewActivity, and checks both the views and what the
 * server now holds. PhotoTest also uses the static helpers upload, albumsSection and firstAlbum,
 * so their waiting rules hold there too. Albums and photos appear in upload order, and the helpers
 * wait on adapter counts rather than for fixed times.
 */
package com.calnomex.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.calnomex.android.AppTest;
import com.calnomex.android.R;
import com.calnomex.android.api.request.PhotoManager;
import com.calnomex.android.api.response.media.Album;
import com.calnomex.android.api.response.media.Photo;
import com.calnomex.android.api.response.media.PhotoUploadInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A user's albums: browse, open, delete, edit, create from a new photo, upload into one, pick one by name. */
public class AlbumsTest extends AppTest {

    /** Uploads a picture into the signed-in user's album (made on its first photo); returns the photo's ID. */
    static int upload(String album, String name) {
        // await turns the callback-based upload into a blocking call and yields the upload info. A
        // fresh ByteArrayInputStream over PNG is built on every call, so each upload reads the
        // picture from its start.
        return ((PhotoUploadInfo) await(callback ->
                PhotoManager.asyncUpload(new ByteArrayInputStream(PNG), "image/png", album, name, callback))).getID();
    }

    /**
     * Reads the album names in adapter order so a test can compare the whole sequence; uploads to
     * "Trips" and then "Pets" give ["Trips", "Pets"].
     */
    private static List<String> names(GridView grid) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((Album) grid.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /**
     * Fetches the account's albums from the server and returns the first whose name matches
     * exactly, or null when none does. The delete check asserts that null, and the rename check
     * polls past it until the new name arrives.
     */
    private static JsonObject serverAlbum(Account account, String name) throws IOException {
        for (JsonElement album : call("get/albums/", account.token, "userID", "" + account.id).getAsJsonArray("results")) {
            if (album.getAsJsonObject().get("name").getAsString().equals(name)) {
                return album.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Waits until the grid exists and holds at least one album, so callers must upload first; with
     * no albums the condition never becomes true.
     */
    static GridView albumsSection(MainActivity main) {
        section(main, 4);
        waitUntil(() -> main.findViewById(R.id.album_grid) != null
                && ((GridView) main.findViewById(R.id.album_grid)).getAdapter().getCount() > 0);
        return (GridView) main.findViewById(R.id.album_grid);
    }

    /** Opens the signed-in user's first album from the drawer, once it shows the count of photos. */
    static AlbumActivity firstAlbum(int photos) {
        GridView albums = albumsSection(home());
        // The tap starts AlbumActivity from the main screen, and open takes that started activity.
        albums.performItemClick(null, 0, 0);
        AlbumActivity album = open(AlbumActivity.class, (Activity) albums.getContext());
        // The count must match exactly: firstAlbum(2) on an album holding one photo keeps waiting.
        waitUntil(() -> ((GridView) album.findViewById(R.id.photo_grid)).getAdapter().getCount() == photos);
        return album;
    }

    /** Hands a gallery pick to the screen that asked for it, then confirms the preview with the description. */
    private static void pickAndConfirm(Activity screen, String description) {
        // The screen must already have asked for a picture. The next started-for-result intent is
        // the gallery request, and answering it with pickedPicture's URI makes the screen start
        // the preview.
        IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(pickedPicture(screen)));
        // The preview starts only after the pick result arrives, so this read must follow
        // receiveResult; the assertion pins its request code.
        IntentForResult preview = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(301, preview.requestCode);
        PreviewActivity confirm = launch(PreviewActivity.class, preview.intent);
        ((EditText) confirm.findViewById(R.id.upload_description)).setText(description);
        confirm.findViewById(R.id.share_to_stream).performClick();
        // Waiting for finish ensures the preview has set its result code and intent before they
        // are copied back to the screen that asked.
        waitUntil(confirm::isFinishing);
        shadowOf(screen).receiveResult(preview.intent, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
    }

    @Test
    public void albumsShowInTheDrawerAndOnAFriendsProfile() throws Exception {
        // The friendship lets the second account see the first account's albums from its profile.
        Account ann = register("Ann Vega"), ben = register("Ben Ortiz");
        signIn(ben);
        upload("Trips", "Beach");
        upload("Pets", "Cat");
        befriend(ben, ann);
        // The drawer lists the albums in the order they were first uploaded to.
        assertEquals(Arrays.asList("Trips", "Pets"), names(albumsSection(home())));

        signIn(ann);
        MainActivity home = home();
        // newInstance starts the profile from home, and open picks up that started activity.
        PublicProfileActivity.newInstance(home, ben.username);
        PublicProfileActivity profile = open(PublicProfileActivity.class, home);
        // header, Holla, Wave, Interactions, Photos
        ((ListView) profile.findViewById(R.id.list)).performItemClick(null, 4, 0);
        AlbumListActivity list = open(AlbumListActivity.class, profile);
        GridView grid = (GridView) list.findViewById(R.id.album_grid);
        // Both of the friend's albums load on the list opened from the profile.
        waitUntil(() -> grid.getAdapter().getCount() == 2);
        assertEquals("Ben's Albums", list.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void anAlbumShowsItsPhotosAndAPhotoOpens() throws Exception {
        signIn(register("Cruz Pena"));
        upload("Trips", "Beach");
        // Only the second upload's ID is kept, since the test taps the second photo.
        int hills = upload("Trips", "Hills");
        AlbumActivity album = firstAlbum(2);
        GridView photos = (GridView) album.findViewById(R.id.photo_grid);
        assertEquals("Trips", album.getTitle().toString());

        // Position 1 is the second upload, so the grid shows photos oldest first and the started
        // PhotoActivity carries the Hills photo.
        photos.performItemClick(null, 1, 0);
        Intent shown = shadowOf(album).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(hills, ((Photo) shown.getParcelableExtra("PARCELABLE_PHOTO")).getID());
    }

    @Test
    public void theOwnerEditsThenDeletesAnAlbum() throws Exception {
        Account dan = register("Dan Rios");
        signIn(dan);
        upload("Trips", "Beach");
        upload("Pets", "Cat");
        // Makes Pets friends-only on the server before the grid loads, so the edit screen can
        // later be checked for opening with its box ticked.
        call("get/editAlbum/", dan.token, "albumID", serverAlbum(dan, "Pets").get("ID").getAsString(), "friendsOnlyAlbum", "true");
        MainActivity main = home();
        GridView grid = albumsSection(main);

        // A long press on position 0, Trips, opens the options dialog. settle lets the fragment
        // transaction run so findFragmentByTag can find it.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        settle();
        DialogFragment options = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("photo_options_menu");
        options.getView().findViewById(R.id.edit_button).performClick();
        EditPhotoActivity edit = open(EditPhotoActivity.class, main);
        ((EditText) edit.findViewById(R.id.name_edit)).setText("Road trips");
        ((CheckBox) edit.findViewById(R.id.private_check)).setChecked(true);
        // Saving renames Trips and sends the ticked box, so the server returns the album as
        // friends-only under its new name.
        edit.findViewById(R.id.save).performClick();
        waitUntil(() -> serverAlbum(dan, "Road trips") != null);
        assertTrue(serverAlbum(dan, "Road trips").get("friendsOnly").getAsBoolean());

        // a private album's box starts ticked
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 0);
        settle();
        options = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("photo_options_menu");
        options.getView().findViewById(R.id.edit_button).performClick();
        // Position 1 is still Pets, which was made private before the grid loaded.
        assertTrue(((CheckBox) open(EditPhotoActivity.class, main).findViewById(R.id.private_check)).isChecked());

        // The same dialog's delete removes Pets, so the grid shrinks from two albums to one.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 0);
        settle();
        options = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("photo_options_menu");
        options.getView().findViewById(R.id.delete_button).performClick();
        waitUntil(() -> grid.getAdapter().getCount() == 1);
        assertEquals(null, serverAlbum(dan, "Pets"));
    }

    @Test
    public void theOwnerRenamesAPhotoFromItsAlbum() throws Exception {
        Account eli = register("Eli Cano");
        signIn(eli);
        int beach = upload("Trips", "Beach");
        // Makes the photo friends-only before the album opens, so saving only a new name must keep
        // that setting.
        call("get/editPhoto/", eli.token, "photoID", "" + beach, "friendsOnlyPhoto", "true");
        AlbumActivity album = firstAlbum(1);
        GridView photos = (GridView) album.findViewById(R.id.photo_grid);
        // Unlike the album grid's options dialog, a long press on a photo opens the edit screen
        // directly.
        photos.getOnItemLongClickListener().onItemLongClick(photos, null, 0, 0);
        EditPhotoActivity edit = open(EditPhotoActivity.class, album);
        ((EditText) edit.findViewById(R.id.name_edit)).setText("Sunset");
        edit.findViewById(R.id.save).performClick();
        // Polls the server until the rename has landed.
        waitUntil(() -> call("get/photo/", eli.token, "userID", "" + eli.id, "photoID", "" + beach)
                .get("name").getAsString().equals("Sunset"));
        // it stays private
        assertEquals("true", call("get/photo/", eli.token, "userID", "" + eli.id, "photoID", "" + beach).get("friendsOnly").getAsString());
    }

    @Test
    public void aNewPhotoMakesANewAlbumAndTheListShowsEachOnce() throws Exception {
        Account fay = register("Fay Luna");
        signIn(fay);
        upload("Trips", "Beach");
        MainActivity main = home();
        GridView grid = albumsSection(main);
        // Settings from the drawer leaves Albums shown
        section(main, 11);
        // Section 11 starts SettingsActivity instead of replacing the fragment, so grid still
        // belongs to the shown Albums section and is used below.
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The add-album item starts a gallery pick from the main screen, which pickAndConfirm
        // answers. The description "Summer" becomes the new album's name.
        shadowOf(main).clickMenuItem(R.id.action_add_album);
        pickAndConfirm(main, "Summer");
        waitUntil(() -> grid.getAdapter().getCount() > 1);
        // The exact list shows the new album once, with no duplicate from the reload.
        assertEquals(Arrays.asList("Trips", "Summer"), names(grid));
        // The new album holds only the one photo that was picked.
        assertEquals(1, serverAlbum(fay, "Summer").get("totalPhotos").getAsInt());
    }

    @Test
    public void aPhotoUploadedFromTheAlbumJoinsIt() throws Exception {
        signIn(register("Gil Mena"));
        upload("Trips", "Beach");
        AlbumActivity album = firstAlbum(1);
        GridView photos = (GridView) album.findViewById(R.id.photo_grid);
        // Menu item 1 on the album screen starts the gallery pick, and the confirmed photo joins
        // this album, so its grid grows from one photo to two.
        shadowOf(album).clickMenuItem(1);
        pickAndConfirm(album, "Dunes");
        waitUntil(() -> photos.getAdapter().getCount() == 2);
    }

    @Test
    public void theStreamAlbumOffersNoUpload() throws Exception {
        // its uploads belong to sharing
        signIn(register("Hal Soto"));
        upload("Stream", "Street");
        // A fresh RoboMenu shows exactly what onCreateOptionsMenu adds for an album named
        // "Stream".
        RoboMenu menu = new RoboMenu(RuntimeEnvironment.getApplication());
        firstAlbum(1).onCreateOptionsMenu(menu);
        assertEquals(0, menu.size());
    }

    @Test
    public void selectAlbumReturnsThePickedName() {
        // The choices come from the "albums" extra, so this screen needs no account or server.
        Intent ask = new Intent(RuntimeEnvironment.getApplication(), SelectAlbumActivity.class)
                .putExtra("albums", new String[] {"Trips", "Pets"});
        SelectAlbumActivity select = launch(SelectAlbumActivity.class, ask);
        ((ListView) select.findViewById(R.id.fragmentListView)).performItemClick(null, 1, 0);
        // Tapping row 1 finishes at once and returns the second name under "album".
        assertTrue(select.isFinishing());
        assertEquals("Pets", shadowOf(select).getResultIntent().getStringExtra("album"));
    }
}
