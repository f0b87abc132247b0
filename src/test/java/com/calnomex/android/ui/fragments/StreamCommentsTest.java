/*
 * Checks the comments screen opened from a stream post's comments button. Another account posts a
 * video item and comments on it before the viewer exists, so the screen's first page shows the
 * post and its second page lists that comment. The test then adds a comment through the page's
 * send field and likes the post from the menu, each time checking both the screen and what the
 * server returns.
 */
package com.calnomex.android.ui.fragments;

import static com.calnomex.android.ui.fragments.StrollingTest.menu;
import static com.calnomex.android.ui.fragments.StrollingTest.page;
import static com.calnomex.android.ui.fragments.StrollingTest.strolling;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.calnomex.android.AppTest;
import com.calnomex.android.R;
import com.calnomex.android.ui.activities.StreamCommentsActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

/** A stream post opened from its row: the post, its comments, a new comment, and a like from the menu. */
public class StreamCommentsTest extends AppTest {

    @Test
    public void aPostOpensWithItsCommentsTakesOneAndIsLikedFromTheMenu() throws Exception {
        Account other = register("Sara Lima");
        call("put/stream/", other.token, "content", "Street food tour", "type", "video", "videoEmbedURL", "https://www.youtube.com/v/a1b2c3d4e5f");
        // The post's ID is read back from the server, since the comment and the later checks
        // address the post by it.
        JsonObject post = call("get/stream/", other.token, "userID", String.valueOf(other.id)).getAsJsonArray("results").get(0).getAsJsonObject();
        String id = post.get("ID").getAsString();
        call("put/statusComment/", other.token, "statusID", id, "comment", "Try the corn");
        // The viewer is registered after the seeding, so the post is someone else's and carries no
        // like from the viewer.
        Account me = register("Tito Vera");

        ListView stream = page(strolling(me, 1), 0);
        firstRow(stream).findViewById(R.id.comments).performClick();
        StreamCommentsActivity comments = launch(StreamCommentsActivity.class,
                shadowOf((Activity) stream.getContext()).getNextStartedActivity());
        // Fragment 0 shows the post; fragment 1, the comments page, is only read after the pager
        // moves to index 1.
        View content = comments.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("Street food tour", text(content, R.id.publication_message));
        assertEquals("Sara Lima", text(content, R.id.publication_username));
        // The post starts with no likes, which the later like changes on the server.
        assertEquals("0 likes", text(content, R.id.publication_likes));
        waitForVideoThumbnail(content);

        ((ViewPager) comments.findViewById(R.id.pager)).setCurrentItem(1);
        View page = comments.getSupportFragmentManager().getFragments().get(1).getView();
        ListView list = (ListView) page.findViewById(R.id.list);
        assertEquals("Try the corn", text(firstRow(list), R.id.publication_message));

        ((EditText) page.findViewById(R.id.chat_send_text)).setText("On my way");
        page.findViewById(R.id.chat_send_button).performClick();
        // Waits for the second row and for its time field to hold more than three characters, the
        // point at which the test takes the server's reply to have filled the row.
        waitUntil(() -> list.getChildCount() == 2 && text(list.getChildAt(1), R.id.publication_timeDate).length() > 3);
        assertEquals("On my way", text(list.getChildAt(1), R.id.publication_message));
        assertEquals("Tito Vera", text(list.getChildAt(1), R.id.publication_username));
        // The server counts two comments: the seeded one and the one just sent.
        assertEquals(2, call("get/statusComments/", me.token, "statusID", id).get("numberOfResults").getAsInt());

        MenuItem like = menu(comments).getItem(0);
        assertEquals("Like", like.getTitle().toString());
        shadowOf(comments).clickMenuItem(like.getItemId());
        // Menu item 0 toggles: once the like call succeeds its title changes from "Like" to
        // "Unlike".
        waitUntil(() -> menu(comments).getItem(0).getTitle().toString().equals("Unlike"));
        post = call("get/stream/", me.token, "userID", String.valueOf(other.id)).getAsJsonArray("results").get(0).getAsJsonObject();
        // Fetched as the viewer, so userLiked reports that viewer's like.
        assertTrue(post.get("userLiked").getAsBoolean());
    }
}
