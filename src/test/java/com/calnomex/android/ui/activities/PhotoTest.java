/*
 * Tests PhotoActivity: opening a photo by its photo and owner IDs or from an album grid, the
 * slider, likes, comments and error states. AlbumsTest.upload seeds the photos, and fromAlbum
 * reaches them through the drawer. page finds a fragment by type, and the local text helper reads
 * views of CommentsContentFragment, which holds the photo's details. Server state is checked
 * through serverPhoto and raw calls.
 */
package com.calnomex.android.ui.activities;

import static com.calnomex.android.ui.activities.AlbumsTest.upload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calnomex.android.AppTest;
import com.calnomex.android.R;
import com.calnomex.android.api.response.Comment;
import com.calnomex.android.api.response.media.Photo;
import com.calnomex.android.stubserver.HollaServer;
import com.calnomex.android.ui.fragments.CommentsContentFragment;
import com.calnomex.android.ui.fragments.CommentsFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.Socket;
import java.net.URI;

/** A photo: opened by its ids, the album slider, likes, and its comments. */
public class PhotoTest extends AppTest {

    /**
     * Returns the first fragment of the type, or null when none is attached, so the text helper
     * would throw on a missing details page.
     */
    private static <T extends Fragment> T page(PhotoActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /**
     * Reads only from the details fragment; views on the comments page are reached through page
     * with CommentsFragment.
     */
    private static String text(PhotoActivity activity, int id) {
        return ((TextView) page(activity, CommentsContentFragment.class).getView().findViewById(id)).getText().toString();
    }

    /** Opens the signed-in user's first album from the drawer, taps the photo at the position and waits for its text. */
    private static PhotoActivity fromAlbum(int position) {
        // firstAlbum waits for exactly position + 1 photos, so the tapped photo must be the last
        // upload; with two uploads, fromAlbum(1) opens the second.
        AlbumActivity album = AlbumsTest.firstAlbum(position + 1);
        ((GridView) album.findViewById(R.id.photo_grid)).performItemClick(null, position, 0);
        PhotoActivity photo = open(PhotoActivity.class, album);
        // A non-empty message shows that the photo's data has loaded.
        waitUntil(() -> text(photo, R.id.publication_message).length() > 0);
        return photo;
    }

    private static JsonObject serverPhoto(Account owner, int photo) throws IOException {
        return call("get/photo/", owner.token, "userID", "" + owner.id, "photoID", "" + photo);
    }

    @Test
    public void aPhotoOpenedByItsIdsShowsItWithItsOwner() throws Exception {
        Account ana = register("Ana Ruiz");
        signIn(ana);
        upload("Trips", "Beach");
        int hills = upload("Trips", "Hills");
        MainActivity main = home();
        // Starts the activity by IDs; it is built below by hand instead of with open so its timing
        // can be held.
        PhotoActivity.newInstance(main, hills, ana.id);
        PhotoActivity photo;
        // As on a phone, the screen is laid out before the photo's reply comes: a request whose body is
        // still on its way holds the replacement server, which answers one request at a time.
        try (Socket slow = new Socket("127.0.0.1", URI.create(HollaServer.start()).getPort())) {
            // The header promises one body byte that is not sent yet, so the server stays on this
            // request.
            slow.getOutputStream().write("POST /slow HTTP/1.1\r\nHost: x\r\nContent-Length: 1\r\n\r\n".getBytes());
            // Gives the server time to read the header and begin waiting for the body.
            Thread.sleep(100);
            // setup runs the activity through resume while the server is held, so the layout is
            // done before the photo's reply.
            photo = Robolectric.buildActivity(PhotoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            // Sending the byte completes the held request. Reading one byte of its answer waits
            // until the server is free for the activity's requests.
            slow.getOutputStream().write('x');
            slow.getInputStream().read();
        }
        waitUntil(() -> text(photo, R.id.publication_username).length() > 0);
        assertEquals("Ana Ruiz", text(photo, R.id.publication_username));
        assertEquals("Hills", text(photo, R.id.publication_message));
        // The freshly uploaded photo has no likes.
        assertEquals("0 likes", text(photo, R.id.publication_likes));
        ImageView thumbnail = (ImageView) page(photo, CommentsContentFragment.class).getView().findViewById(R.id.thumbnail);
        // The thumbnail image loads as well, not just the text.
        waitUntil(() -> thumbnail.getDrawable() != null);
    }

    @Test
    public void tappingThePhotoOpensTheAlbumSliderAtIt() throws Exception {
        signIn(register("Bea Soto"));
        upload("Trips", "Beach");
        upload("Trips", "Hills");
        PhotoActivity photo = fromAlbum(1);
        // Tapping the thumbnail opens the slider over the photo's album.
        page(photo, CommentsContentFragment.class).getView().findViewById(R.id.thumbnail).performClick();
        AlbumSliderActivity slider = open(AlbumSliderActivity.class, photo);
        ViewPager pager = (ViewPager) slider.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        // The slider starts at the tapped photo, index 1 of two.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void onlyTheOwnPhotoWithNewCommentsShowsTheBadge() throws Exception {
        Account fay = register("Fay Gil"), gus = register("Gus Paz");
        signIn(fay);
        int beach = upload("Trips", "Beach");
        upload("Trips", "Hills");
        // Another account comments on the Beach photo, which gives it new comments.
        call("put/comment/", gus.token, "photoID", "" + beach, "content", "Wow");
        GridView grid = (GridView) AlbumsTest.firstAlbum(2).findViewById(R.id.photo_grid);
        // The grid's order is not assumed; the Beach photo's position is found by its ID.
        int at = ((Photo) grid.getAdapter().getItem(0)).getID() == beach ? 0 : 1;
        View cell = grid.getAdapter().getView(at, null, grid);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.notification).getVisibility());
        // The cell reused for the other photo hides the badge.
        assertEquals(View.GONE, grid.getAdapter().getView(1 - at, cell, grid).findViewById(R.id.notification).getVisibility());
    }

    @Test
    public void theLikeItemLikesThenUnlikes() throws Exception {
        Account cal = register("Cal Mora");
        signIn(cal);
        int beach = upload("Trips", "Beach");
        PhotoActivity photo = fromAlbum(0);

        // Menu item 1 toggles the like, and the first click likes.
        shadowOf(photo).clickMenuItem(1);
        waitUntil(photo::isUserLiked);
        assertEquals(1, serverPhoto(cal, beach).get("totalLikes").getAsInt());
        RoboMenu menu = new RoboMenu(photo);
        photo.onCreateOptionsMenu(menu);
        // The rebuilt menu's first item now reads Unlike.
        assertEquals("Unlike", menu.getItem(0).getTitle().toString());

        shadowOf(photo).clickMenuItem(1);
        waitUntil(() -> !photo.isUserLiked());
        assertFalse(serverPhoto(cal, beach).get("userLiked").getAsBoolean());

        // opened by its ids once its album is gone
        call("delete/", cal.token, "type", "album", "ID", call("get/albums/", cal.token, "userID", "" + cal.id)
                .getAsJsonArray("results").get(0).getAsJsonObject().get("ID").getAsString());
        // After the only album is deleted, the photo still opens by its IDs, but a like fails and
        // shows the generic error toast.
        PhotoActivity.newInstance(photo, beach, cal.id);
        PhotoActivity gone = launch(PhotoActivity.class, shadowOf(photo).getNextStartedActivity());
        shadowOf(gone).clickMenuItem(1);
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCommentsPageShowsCommentsAndAddsOne() throws Exception {
        Account dee = register("Dee Luna"), eva = register("Eva Paz");
        signIn(dee);
        int beach = upload("Trips", "Beach");
        call("put/comment/", eva.token, "photoID", "" + beach, "content", "Lovely!");
        PhotoActivity photo = fromAlbum(0);

        ((ViewPager) photo.findViewById(R.id.pager)).setCurrentItem(1);
        // The comments live on pager page 1.
        CommentsFragment comments = page(photo, CommentsFragment.class);
        ListAdapter list = ((ListView) comments.getView().findViewById(R.id.list)).getAdapter();
        waitUntil(() -> list.getCount() == 1);
        assertEquals("Lovely!", ((Comment) list.getItem(0)).getComment());

        ((EditText) comments.getView().findViewById(R.id.chat_send_text)).setText("Thanks");
        View send = comments.getView().findViewById(R.id.chat_send_button);
        // The send is rejected again until its reply arrives, so the button turns disabled at
        // once.
        send.performClick();
        // no second tap until the reply
        assertFalse(send.isEnabled());
        // The added comment first shows the time "Now", and waiting for another time proves the
        // server's reply replaced it.
        waitUntil(() -> list.getCount() == 2 && !((Comment) list.getItem(1)).getTime().equals("Now"));
        assertTrue(send.isEnabled());
        assertEquals("Thanks", ((Comment) list.getItem(1)).getComment());
        // The server now holds both comments.
        assertEquals(2, call("get/comments/", dee.token, "userID", "" + dee.id, "photoID", "" + beach)
                .get("numberOfResults").getAsInt());
    }

    @Test
    public void theCommentsOfAPhotoWhoseOwnerIsGoneStopLoading() throws Exception {
        Account fay = register("Fay Rojas");
        signIn(fay);
        int beach = upload("Trips", "Beach");
        MainActivity main = home();
        // an owner's id that no account has: the owner's lookup fails each time
        PhotoActivity.newInstance(main, beach, fay.id + 100000);
        PhotoActivity photo = open(PhotoActivity.class, main);
        ((ViewPager) photo.findViewById(R.id.pager)).setCurrentItem(1);
        // settle lets the failing owner lookups finish.
        settle();
        View page = page(photo, CommentsFragment.class).getView();
        // The loading view must end hidden even though the owner lookup fails.
        assertEquals(View.GONE, page.findViewById(R.id.alert_loading).getVisibility());
    }
}
