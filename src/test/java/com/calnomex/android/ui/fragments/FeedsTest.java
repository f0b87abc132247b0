/*
 * Checks the feed section of the main screen against data seeded on the server for each test. The
 * helper registers a reader and eleven posters who each post one status, signs the reader in,
 * opens drawer 5 and waits until the expandable list exists and holds groups; main, list and
 * reader keep that state for the test body. The tests read group and child views straight from the
 * adapter, page by scrolling, open and close groups, and switch the action bar's list filter,
 * waiting each time for the server's reply to change the adapter's counts.
 */
package com.calnomex.android.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.calnomex.android.AppTest;
import com.calnomex.android.R;
import com.calnomex.android.ui.activities.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Drawer 5: the shuffle feed, its pages, a group's updates and the filter in the action bar. */
public class FeedsTest extends AppTest {

    private MainActivity main;
    private ExpandableListView list;
    private Account reader;

    /** Eleven neighbours post a status (one more than a page), then the reader opens drawer 5. */
    private Account openFeedsAfterElevenPosts() throws Exception {
        // Once the loop ends, poster is the last account registered, "Poster 11", whose status is
        // the newest; it is returned so tests can post more as that account.
        Account poster = null;
        reader = register("Feed Reader");
        for (int i = 1; i <= 11; i++) {
            poster = register("Poster " + i);
            call("put/status/", poster.token, "userID", String.valueOf(poster.id), "content", "Status number " + i);
        }
        signIn(reader);
        main = home();
        section(main, 5);
        // The list view only exists after the section's fragment has inflated, so its lookup is
        // also polled.
        waitUntil(() -> main.findViewById(R.id.data_list) != null);
        list = (ExpandableListView) main.findViewById(R.id.data_list);
        waitUntil(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        return poster;
    }

    @Test
    public void shuffleFeedShowsTheNewestPostersAndLoadsTheNextPageAtTheEnd() throws Exception {
        openFeedsAfterElevenPosts();
        ExpandableListAdapter feed = list.getExpandableListAdapter();
        // Eleven posters and a first page of ten groups: the oldest poster is left for the next
        // page.
        assertEquals(10, feed.getGroupCount());
        String first = text(feed.getGroupView(0, false, null, list));
        assertTrue(first, first.contains("Poster 11") && first.contains("1 update Status number 11"));

        // Selecting index 9, the last group of the first page, triggers the next page's load;
        // since group 0 is "Poster 11", group 10 must be "Poster 1", and the trailing space keeps
        // "Poster 10" and "Poster 11" from matching.
        list.setSelection(9);
        waitUntil(() -> feed.getGroupCount() > 10);
        assertTrue(text(feed.getGroupView(10, false, null, list)).contains("Poster 1 "));
    }

    @Test
    public void expandingAGroupShowsItsUpdatesAndChoosingAFilterReloadsThem() throws Exception {
        Account poster = openFeedsAfterElevenPosts();
        ExpandableListAdapter feed = list.getExpandableListAdapter();
        // Tapping group 0 opens it and loads that poster's updates; the single status gives
        // exactly one child.
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitUntil(() -> feed.getChildrenCount(0) == 1);
        assertTrue(text(feed.getChildView(0, 0, true, null, list)).contains("Status number 11"));

        ActionBar bar = main.getSupportActionBar();
        // The list navigation with its three filter entries appears in the action bar only while a
        // group is open.
        waitUntil(() -> bar.getNavigationMode() == ActionBar.NAVIGATION_MODE_LIST);
        assertEquals(3, bar.getNavigationItemCount());
        settle();

        // A second post is added after the group has loaded, so selecting filter entry 2 has to
        // reload from the server before the group shows two children.
        call("put/stream/", poster.token, "content", "A later one", "type", "video", "videoEmbedURL", "https://www.youtube.com/v/k1l2m3n4o5p?version=3");
        bar.setSelectedNavigationItem(2);
        waitUntil(() -> feed.getChildrenCount(0) == 2);
        View video = feed.getChildView(0, 0, false, null, list);
        assertTrue(text(video).contains("A later one"));
        waitForVideoThumbnail(video);

        // Tapping the open group closes it.
        list.performItemClick(list.getChildAt(0), 0, 0);
        settle();
        assertFalse(list.isGroupExpanded(0));
        assertEquals(ActionBar.NAVIGATION_MODE_STANDARD, bar.getNavigationMode());

        // With the poster's group open, the group below it opens in its place.
        call("put/holla/", poster.token, "userID", String.valueOf(reader.id), "content", "Hi there", "type", "0");
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitUntil(() -> feed.getChildrenCount(0) == 3);
        // While group 0 is open its children sit between the groups in flat positions, so group
        // 1's flat position is computed rather than assumed to be 1.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 0);
        waitUntil(() -> feed.getChildrenCount(1) == 1);
        // Only one group stays open: opening group 1 closed group 0.
        assertTrue(list.isGroupExpanded(1) && !list.isGroupExpanded(0));

        // The holla's context button offers to holla at its sender.
        feed.getChildView(0, 0, false, null, list).findViewById(R.id.publication_context_button).performClick();
        // The context button shows a popup window, read here as the latest one the application has
        // shown.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Holla@" + poster.username, ((TextView) popup.findViewById(R.id.holla_button)).getText().toString());
    }
}
