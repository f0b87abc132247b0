/*
 * Drives the profile screen against the stub server. Each test registers accounts, signs one in,
 * opens a PublicProfileActivity, and then checks both what the screen shows and what the server
 * stored, through call(). The row helpers share one convention: labels are read from list position
 * 1 onward, so a label's index plus one is the position tap clicks. profile returns only once the
 * bio is filled, so callers can read rows right away. send and the stream checks likewise wait for
 * the launched screen to finish or its list to change before asserting on server state.
 */
package com.calnomex.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calnomex.android.AppTest;
import com.calnomex.android.R;
import com.calnomex.android.api.request.Api;
import com.calnomex.android.stubserver.HollaServer;
import com.google.gson.JsonObject;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.net.Socket;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A user's profile and what its rows do: wave, block, picture, stream, holla; and the status update. */
public class ProfileTest extends AppTest {

    /** Opens the profile a started intent names, as the system would, once its header is filled. */
    static PublicProfileActivity profile(Intent started) {
        PublicProfileActivity profile = launch(PublicProfileActivity.class, started);
        // The bio is filled only after the user's data arrives, so waiting on it keeps callers
        // from reading the header or rows before the load completes.
        waitUntil(() -> ((TextView) profile.findViewById(R.id.bio)).getText().length() > 0);
        return profile;
    }

    static PublicProfileActivity profile(Account of) {
        // Which user is shown depends only on the USERNAME extra; the account's id and token play
        // no part here.
        return profile(new Intent(RuntimeEnvironment.getApplication(), PublicProfileActivity.class).putExtra("USERNAME", of.username));
    }

    private static List<String> rows(PublicProfileActivity profile) {
        ListView list = (ListView) profile.findViewById(R.id.list);
        List<String> rows = new ArrayList<String>();
        // Starts at 1 because position 0 is the header. Each row is rendered afresh through the
        // adapter rather than read from visible children, so rows outside the screen are included
        // too.
        for (int i = 1; i < list.getCount(); i++) {
            rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.text)).getText().toString());
        }
        return rows;
    }

    /** Taps the row with the label; returns the activity it started, if any. */
    private static Intent tap(PublicProfileActivity profile, String label) {
        ListView list = (ListView) profile.findViewById(R.id.list);
        // A missing label gives indexOf -1, hence position 0, and the assertion fails with the
        // label as its message instead of clicking the header.
        int position = rows(profile).indexOf(label) + 1;
        assertTrue(label, position > 0);
        // A freshly rendered row stands in for the clicked view, and the position doubles as the
        // row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
        // Null when the tap started no activity.
        return shadowOf(profile).getNextStartedActivity();
    }

    /** Types the text into the compose screen a started intent names and sends it. */
    static void send(Intent compose, String text) {
        ComposeHollaActivity activity = launch(ComposeHollaActivity.class, compose);
        ((EditText) activity.findViewById(R.id.message)).setText(text);
        activity.findViewById(R.id.send_button).performClick();
        // The compose screen finishes once the send is done, and callers query the server right
        // after this returns.
        waitUntil(activity::isFinishing);
    }

    /** The newest holla sent or received by the account, as the server holds it. */
    static JsonObject latestHolla(Account of) throws Exception {
        // Element 0 of results is taken as the newest. An account with no hollas makes get(0)
        // throw rather than return null.
        return call("get/hollas/", of.token, "userID", String.valueOf(of.id)).getAsJsonArray("results").get(0).getAsJsonObject();
    }

    private static boolean blocked(Account by, Account user) throws Exception {
        // Asked with by's token, so the flag answers whether by has blocked user.
        return call("get/user/", by.token, "userID", String.valueOf(user.id)).get("blocked").getAsBoolean();
    }

    @Test
    public void drawerHeaderOpensOwnProfileAndOthersShowTheirConnectionRows() throws Exception {
        Account me = register("Gus Vera"), other = register("Hana Ruiz");
        signIn(me);
        MainActivity main = home();
        ((View) main.findViewById(R.id.drawer_username).getParent().getParent()).performClick();
        PublicProfileActivity own = profile(shadowOf(main).getNextStartedActivity());
        assertEquals("Gus Vera", ((TextView) own.findViewById(R.id.name)).getText().toString());
        assertEquals("Is from Mexico City, was born on 01-02-1990. Lives in Mexico City, is interested in Music, and is Single",
                ((TextView) own.findViewById(R.id.bio)).getText().toString());
        // Your own profile offers only these two rows. Holla, wave and block rows appear only on
        // someone else's.
        assertEquals(Arrays.asList("Stream activity", "Show QR code"), rows(own));

        // Both live in Mexico City: neighbors, so Interactions and Photos are offered.
        assertEquals(Arrays.asList("Holla@" + other.username, "Wave@" + other.username, "Interactions", "Photos",
                "Stream activity", "Show QR code", "Block user"), rows(profile(other)));
    }

    @Test
    public void waveRowWavesAtTheUser() throws Exception {
        Account me = register("Ivo Luna"), other = register("Jade Paz");
        signIn(me);
        tap(profile(other), "Wave@" + other.username);
        // A wave is stored as a holla from the waver, which is how it is found below.
        assertEquals("Waved!", ShadowToast.getTextOfLatestToast());
        JsonObject wave = latestHolla(other);
        assertEquals(me.id, wave.getAsJsonObject("sender").get("ID").getAsInt());
        // Empty content is what tells the wave apart from a written holla.
        assertEquals("", wave.get("content").getAsString());
    }

    @Test
    public void blockRowBlocksAndThenUnblocks() throws Exception {
        Account me = register("Kai Sol"), other = register("Lia Mar");
        signIn(me);
        tap(profile(other), "Block user");
        assertEquals("Block setting changed.", ShadowToast.getTextOfLatestToast());
        assertTrue(blocked(me, other));

        // A newly opened profile shows the same row as Unblock, so the label follows the block
        // state loaded with the profile.
        tap(profile(other), "Unblock");
        assertTrue(!blocked(me, other));
    }

    @Test
    public void pickedPictureBecomesTheProfilePicture() throws Exception {
        Account me = register("Max Oro");
        signIn(me);
        home(); // the signed-in user, as the app holds it
        PublicProfileActivity own = profile(me);
        // On your own profile, tapping the picture opens a content picker.
        own.findViewById(R.id.display_picture).performClick();
        Intent picker = shadowOf(own).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // A file whose type the phone can't tell is refused.
        shadowOf(own).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/notes")));
        assertEquals("Only JPEG and PNG pictures are supported.", ShadowToast.getTextOfLatestToast());
        // After the refusal, no preview is started.
        assertEquals(null, shadowOf(own).getNextStartedActivity());
        shadowOf(own).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(pickedPicture(own)));
        Intent preview = shadowOf(own).getNextStartedActivity();
        // The captured intent is launched by hand, because the shadow only records started
        // activities.
        PreviewActivity upload = launch(PreviewActivity.class, preview);
        upload.findViewById(R.id.share_to_stream).performClick();
        waitUntil(upload::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());

        // The upload's OK result is fed back to the profile without a data intent.
        shadowOf(own).receiveResult(preview, Activity.RESULT_OK, null);
        // The test waits for the v=1 ending rather than for an exact URL.
        waitUntil(() -> Api.getInstance().getCurrentUser().getProfileImage().endsWith("v=1"));
        // The header loads the new picture.
        waitUntil(() -> UrlImageViewHelper.getCachedBitmap(Api.getInstance().getCurrentUser().getProfileImage()) != null);
    }

    @Test
    public void ownStreamPostsOfferDeleteAndOthersDoNot() throws Exception {
        Account me = register("Nia Gil"), other = register("Oto Rey");
        call("put/stream/", me.token, "type", "video", "videoEmbedURL", "http://video.example/embed/ghi", "content", "My old clip");
        call("put/stream/", me.token, "type", "video", "videoEmbedURL", "http://video.example/embed/abc", "content", "My clip");
        call("put/stream/", other.token, "type", "video", "videoEmbedURL", "http://video.example/embed/def", "content", "Their clip");
        // The newest of the account's posts comes first, so the comment lands on the second post
        // created.
        JsonObject newest = call("get/stream/", me.token, "userID", String.valueOf(me.id)).getAsJsonArray("results").get(0).getAsJsonObject();
        call("put/statusComment/", me.token, "statusID", newest.get("ID").getAsString(), "comment", "Nice");
        signIn(me);
        home();

        UserStreamActivity mine = launch(UserStreamActivity.class, tap(profile(me), "Stream activity"));
        ListView list = (ListView) mine.findViewById(R.id.list);
        // The joined counts check the row order and the comment totals at once: the commented post
        // first, then the older one.
        waitUntil(() -> list.getChildCount() == 2 && (text(list.getChildAt(0), R.id.comments)
                + text(list.getChildAt(1), R.id.comments)).equals("1 comments0 comments"));
        View popup = popup(list);
        assertEquals(View.VISIBLE, popup.findViewById(R.id.delete_button).getVisibility());
        popup.findViewById(R.id.delete_button).performClick();
        // The second row's popup is opened while the first delete is on its way.
        list.getChildAt(1).findViewById(R.id.publication_context_button).performClick();
        // This second popup is captured before the first delete removes its row.
        View second = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitUntil(() -> list.getChildCount() == 1);
        // The remaining row is the older post, the one without comments.
        assertEquals("0 comments", text(list.getChildAt(0), R.id.comments));
        assertEquals(1, call("get/stream/", me.token, "userID", String.valueOf(me.id)).get("numberOfResults").getAsInt());
        // The popup was opened on row 1, which has since shifted to row 0. Its delete must still
        // remove that post, and the server count of 0 confirms it did.
        second.findViewById(R.id.delete_button).performClick();
        waitUntil(() -> list.getCount() == 0);
        assertEquals(0, call("get/stream/", me.token, "userID", String.valueOf(me.id)).get("numberOfResults").getAsInt());

        UserStreamActivity theirs = launch(UserStreamActivity.class, tap(profile(other), "Stream activity"));
        assertEquals("Oto's Stream", theirs.getSupportActionBar().getTitle().toString());
        // On another user's post the delete button is hidden, not merely disabled.
        assertEquals(View.GONE, popup((ListView) theirs.findViewById(R.id.list)).findViewById(R.id.delete_button).getVisibility());
    }

    /** Opens the context popup of the list's first row and returns its view. */
    static View popup(ListView list) {
        firstRow(list).findViewById(R.id.publication_context_button).performClick();
        // The popup is found as the latest popup window of the application, so this must run
        // before any other popup opens.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void hollaRowSendsAHolla() throws Exception {
        Account me = register("Pia Cruz"), other = register("Quim Lara");
        signIn(me);
        PublicProfileActivity profile = profile(other);
        send(tap(profile, "Holla@" + other.username), "Hi there");
        assertEquals("Sent!", ShadowToast.getTextOfLatestToast());
        JsonObject holla = latestHolla(other);
        assertEquals("Hi there", holla.get("content").getAsString());
        assertEquals(me.id, holla.getAsJsonObject("sender").get("ID").getAsInt());

        // opened by the name alone
        ComposeHollaActivity.startHolla(profile, other.username);
        // startHolla only starts the compose screen, and its intent is picked up from the
        // profile's shadow.
        send(shadowOf(profile).getNextStartedActivity(), "Hi again");
        assertEquals("Hi again", latestHolla(other).get("content").getAsString());
    }

    @Test
    public void aProfileThatFailsToLoadStopsShowingLoading() throws Exception {
        Account me = register("Sol Vidal"), other = register("Teo Blanco");
        signIn(me);
        // No account has this username, so the load fails; only the loading alert going away is
        // checked.
        PublicProfileActivity none = launch(PublicProfileActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PublicProfileActivity.class).putExtra("USERNAME", "nobody"));
        waitUntil(() -> none.findViewById(R.id.alert_loading).getVisibility() == View.GONE);

        // the session ends between the user's info and the metadata: a request whose body is still on
        // its way holds the replacement server, which answers one request at a time
        PublicProfileActivity profile;
        try (Socket slow = new Socket("127.0.0.1", URI.create(HollaServer.start()).getPort())) {
            // Content-Length 1 with no body yet leaves the server waiting for one more byte on
            // this connection.
            slow.getOutputStream().write("POST /slow HTTP/1.1\r\nHost: x\r\nContent-Length: 1\r\n\r\n".getBytes());
            // Gives the server time to take up this connection before the profile's requests
            // arrive behind it.
            Thread.sleep(100);
            // Built directly rather than with launch, because profile's wait could never end while
            // the server is held.
            profile = Robolectric.buildActivity(PublicProfileActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    PublicProfileActivity.class).putExtra("USERNAME", other.username)).setup().get();
            // a tap on the picture before the user is in does nothing
            profile.findViewById(R.id.display_picture).performClick();
            // The token is replaced while the server is still held, before any of the profile's
            // requests is answered.
            Api.getInstance().setAccessToken("expired");
            // The last body byte releases the server, and read blocks until the slow request is
            // answered.
            slow.getOutputStream().write('x');
            slow.getInputStream().read();
        }
        // the options show in place of the loading alert
        waitUntil(() -> profile.findViewById(R.id.alert_layout).getVisibility() == View.GONE);
        // The block row still shows after the session was lost midway through the load.
        assertTrue(rows(profile).contains("Block user"));
    }

    @Test
    public void statusFromTheMenuShowsInTheDrawer() throws Exception {
        signIn(register("Rosa Diaz"));
        MainActivity main = home();
        // Status updates go through the same compose screen that sends a holla.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_update_status));
        send(shadowOf(main).getNextStartedActivity(), "Out for tacos");
        assertEquals("Status updated.", ShadowToast.getTextOfLatestToast());
        // A fresh home() reads the status as the app loads it, not as it was just typed.
        TextView status = (TextView) home().findViewById(R.id.drawer_status);
        assertEquals("Out for tacos", status.getText().toString());
    }
}
