/*
 * Robolectric tests of the Stream tab and the three ways to share to it. Each test registers
 * accounts and seeds posts through direct API calls. It then opens home through StrollingTest's
 * strolling and page helpers and checks the result twice: on screen, and by reading the stream
 * back through the API. Every share goes the same way. A menu item starts a picker for a result,
 * and preview hands the picker's result back to MainActivity, which opens PreviewActivity. Then
 * share types a description and waits for the preview to finish into UserStreamActivity.
 */
package com.calnomex.android.ui.fragments;

import static com.calnomex.android.ui.fragments.StrollingTest.page;
import static com.calnomex.android.ui.fragments.StrollingTest.strolling;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.calnomex.android.AppTest;
import com.calnomex.android.R;
import com.calnomex.android.api.request.Api;
import com.calnomex.android.ui.activities.AlbumActivity;
import com.calnomex.android.ui.activities.AlbumListActivity;
import com.calnomex.android.ui.activities.MainActivity;
import com.calnomex.android.ui.activities.PreviewActivity;
import com.calnomex.android.ui.activities.SearchYoutubeActivity;
import com.calnomex.android.ui.activities.UserStreamActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** The Stream tab: a neighborhood's posts, and sharing a video, a new photo or one of mine. */
public class StreamShareTest extends AppTest {

    private static void shareVideo(Account account, String content, String id) throws IOException {
        call("put/stream/", account.token, "content", content, "type", "video", "videoEmbedURL", "https://www.youtube.com/v/" + id + "?version=3");
    }

    /**
     * Reads the stream through the API, filtered by one key (userID or locationID), and keeps only
     * the results array. Callers take get(0) as the newest post.
     */
    private static JsonArray stream(Account account, String key, String value) throws IOException {
        return call("get/stream/", account.token, key, value).getAsJsonArray("results");
    }

    @Test
    public void streamPagesInAndEachRowShowsItsCommentCount() throws Exception {
        // in a neighborhood of their own, as other tests post in Mexico City
        Account other = register("Mia Toro");
        call("put/neighborhood/", other.token, "cityID", "13");
        // Eleven shares is one more than the ten rows the first load holds (asserted below), so
        // reaching the end of the list must fetch a second page.
        for (int i = 1; i <= 11; i++) {
            shareVideo(other, "Clip " + i, "v" + i);
        }
        // Shares come back newest first, so this is the ID of "Clip 11", the post that gets the
        // two comments.
        int newest = stream(other, "userID", String.valueOf(other.id)).get(0).getAsJsonObject().get("ID").getAsInt();
        // Two comments on the newest post give the "2 comments" the first row must show.
        call("put/statusComment/", other.token, "statusID", String.valueOf(newest), "comment", "First");
        call("put/statusComment/", other.token, "statusID", String.valueOf(newest), "comment", "Second");

        Account me = register("Noe Gil");
        // The viewer joins the same location, so its Stream tab lists the other account's eleven
        // shares.
        call("put/neighborhood/", me.token, "cityID", "13");
        // Tab 1 is Stream. Pages 0 and 1 are the account's two fixed neighborhoods (see
        // StrollingTest), so the joined location is page 2.
        ListView list = page(strolling(me, 1), 2);
        // Newest first: the last share heads the list.
        assertEquals("Clip 11", text(firstRow(list), R.id.publication_message));
        // Comment counts are filled in after the rows are drawn, so the test waits for the text
        // instead of asserting it at once.
        waitUntil(() -> text(list.getChildAt(0), R.id.comments).equals("2 comments"));
        // A row reused for a post whose count is still on its way shows no other post's count.
        assertEquals("", text(list.getAdapter().getView(9, list.getChildAt(0), list), R.id.comments));
        // The first load stops at ten posts, so the eleventh is not in the adapter yet.
        assertEquals(10, list.getAdapter().getCount());
        // Selecting the last loaded row, index 9, must make the list load the next page, which
        // brings the one remaining post and a count of 11.
        list.setSelection(9);
        waitUntil(() -> list.getAdapter().getCount() == 11);
    }

    @Test
    public void aRowLikesItsPostAndOpensItsMedia() throws Exception {
        Account other = register("Olga Rios");
        // A video share by another account in the default neighborhood, which the new viewer's
        // first Stream page shows.
        shareVideo(other, "Rooftop sunset", "f6g7h8i9j0k");
        Account me = register("Pau Mar");
        ListView list = page(strolling(me, 1), 0);
        View row = firstRow(list);
        // The first tap likes the post. The label changes only once the reply arrives, hence the
        // wait.
        row.findViewById(R.id.likes).performClick();
        waitUntil(() -> text(row, R.id.likes).equals("1 likes"));
        // Checks that the like was stored for this viewer, not only shown, by reading the stream
        // of location 1 back through the API.
        assertTrue(stream(me, "locationID", "1").get(0).getAsJsonObject().get("userLiked").getAsBoolean());
        // A second tap on the same button takes the like back.
        row.findViewById(R.id.likes).performClick();
        // Waits until the label leaves "1 likes" and only then checks its exact value, so the old
        // text can't pass the check.
        waitUntil(() -> !text(row, R.id.likes).equals("1 likes"));
        assertEquals("0 likes", text(row, R.id.likes));

        waitForVideoThumbnail(row);
        // Tapping the thumbnail hands the embed URL to the system as an ACTION_VIEW intent. The
        // URL is the one shareVideo built from the id.
        row.findViewById(R.id.thumbnail).performClick();
        // The row's context is the home activity, so its shadow holds the intent the tap started.
        Intent view = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.youtube.com/v/f6g7h8i9j0k?version=3", view.getDataString());
    }

    @Test
    public void aVideoFoundInTheFeedIsSharedToMyStream() throws Exception {
        Account me = register("Quim Soto");
        // The pager's context is MainActivity, which owns the share menu items.
        MainActivity main = (MainActivity) strolling(me, 1).getContext();
        shadowOf(main).clickMenuItem(R.id.action_share_youtube);
        // The search is started for a result. The request is kept so its intent can be matched
        // when the result is handed back to home.
        IntentForResult search = shadowOf(main).getNextStartedActivityForResult();
        // Robolectric only records started activities, so the test launches SearchYoutubeActivity
        // itself with the intent home asked for.
        SearchYoutubeActivity videos = launch(SearchYoutubeActivity.class, search.intent);
        ((EditText) videos.findViewById(R.id.searchQuery)).setText("tacos");
        videos.findViewById(R.id.search_youtube_button).performClick();
        ListView results = (ListView) videos.findViewById(R.id.searchResults);
        // Tapping the first result picks that video and must finish the search screen with it as
        // the result.
        results.performItemClick(firstRow(results), 0, 0);
        assertTrue(videos.isFinishing());

        // The search screen's result goes back to home as the answer to the original request, and
        // home opens the preview.
        PreviewActivity preview = preview(main, search, shadowOf(videos).getResultIntent());
        share(preview, "Best tacos in town");
        // The dialog shown last must be closed once the share has gone through.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        JsonObject post = stream(me, "userID", String.valueOf(me.id)).get(0).getAsJsonObject();
        assertEquals("Best tacos in town", post.get("content").getAsString());
        // The stored URL is the picked search result's, which carries extra query parameters that
        // shareVideo's form lacks.
        assertEquals("https://www.youtube.com/v/a1b2c3d4e5f?version=3&f=videos&app=youtube_gdata", post.get("streamResult").getAsString());

        // again, once the server no longer takes my session
        preview = preview(main, search, shadowOf(videos).getResultIntent());
        // With a token the server doesn't know, the share is refused, so the failure path runs: a
        // failure toast and the dialog closed.
        Api.getInstance().setAccessToken("expired");
        ((EditText) preview.findViewById(R.id.upload_description)).setText("Tacos again");
        // Clicks directly instead of calling share, which waits for the preview to finish and open
        // the stream; neither happens when the share fails.
        preview.findViewById(R.id.share_to_stream).performClick();
        waitForToast(main.getString(R.string.toast_share_failed));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aNewPhotoIsSharedThenSharedAgainFromMyAlbumsAndMyStreamShowsBoth() throws Exception {
        Account me = register("Rita Paz");
        MainActivity main = (MainActivity) strolling(me, 1).getContext();

        // a new photo from the gallery
        shadowOf(main).clickMenuItem(R.id.action_share_upload_photo);
        // The gallery is asked for with ACTION_GET_CONTENT. The test answers with the URI from
        // pickedPicture in place of a real picker.
        IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        share(preview(main, pick, new Intent().setData(pickedPicture(main))), "My street");
        // Confirms the first share succeeded before the same photo is shared again.
        assertTrue(ShadowToast.showedToast(main.getString(R.string.toast_share_complete)));

        // the same photo again, from my albums
        shadowOf(main).clickMenuItem(R.id.action_share_select_photo);
        IntentForResult albums = shadowOf(main).getNextStartedActivityForResult();
        // Launched for a result, so the result it finishes with can be read back through its
        // shadow.
        AlbumListActivity albumList = launchForResult(AlbumListActivity.class, albums.intent);
        GridView grid = (GridView) albumList.findViewById(R.id.album_grid);
        // Opening an album starts AlbumActivity for a result, and the test launches it the same
        // way.
        grid.performItemClick(firstRow(grid), 0, 0);
        IntentForResult album = shadowOf(albumList).getNextStartedActivityForResult();
        AlbumActivity photos = launchForResult(AlbumActivity.class, album.intent);
        grid = (GridView) photos.findViewById(R.id.photo_grid);
        // Picking a photo sets AlbumActivity's result.
        grid.performItemClick(firstRow(grid), 0, 0);
        // Robolectric delivers no results by itself, so the photo screen's result is passed to the
        // album list by hand. The list must then finish with that photo as its own result.
        shadowOf(albumList).receiveResult(album.intent, Activity.RESULT_OK, shadowOf(photos).getResultIntent());
        assertTrue(albumList.isFinishing());
        // The album list's result answers home's original request, so the same preview path as a
        // gallery pick follows.
        share(preview(main, albums, shadowOf(albumList).getResultIntent()), "Again, my street");

        // my stream, from the Stream menu
        shadowOf(main).clickMenuItem(R.id.action_view_my_stream);
        // The Stream menu's entry starts UserStreamActivity, launched here with the intent home
        // asked for.
        UserStreamActivity mine = launch(UserStreamActivity.class, shadowOf(main).getNextStartedActivity());
        ListView list = (ListView) mine.findViewById(R.id.list);
        // One row for each share, newest first, so the reshare from the albums heads the list.
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals("Again, my street", text(list.getChildAt(0), R.id.publication_message));
        assertEquals("My street", text(list.getChildAt(1), R.id.publication_message));
    }

    /** Hands a picker's result to home as the system would, and opens the preview it starts. */
    private static PreviewActivity preview(MainActivity main, IntentForResult request, Intent result) {
        // Answers with RESULT_OK and the picker's intent, matched to the request that home
        // started.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, result);
        // Opens the PreviewActivity that home started in response to the result.
        return open(PreviewActivity.class, main);
    }

    /** Types the description, shares, and waits for the preview to open the owner's stream. */
    private static void share(PreviewActivity preview, String description) {
        ((EditText) preview.findViewById(R.id.upload_description)).setText(description);
        // The share button is not enabled at first, so a click made before it is enabled would be
        // lost.
        waitUntil(() -> preview.findViewById(R.id.share_to_stream).isEnabled());
        preview.findViewById(R.id.share_to_stream).performClick();
        // The preview finishes only after a successful share, so this helper fits only the success
        // path.
        waitUntil(preview::isFinishing);
        assertEquals(UserStreamActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
    }
}
