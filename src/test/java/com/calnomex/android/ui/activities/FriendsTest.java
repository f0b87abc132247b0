/*
 * Covers the neighbors section and the three-page friends section of MainActivity against the test
 * server. Tests create accounts and relationships with register, befriend and raw API calls, then
 * sign in and act through list rows, popups and row buttons. They check the server afterward
 * through count. The page helper also asserts that the action bar's navigation and the ViewPager
 * stay in step in both directions, so every friends test checks that as well. The first page shows
 * ten rows, and a wait for an eleventh row after scrollToEnd proves a second page loaded.
 */
package com.calnomex.android.ui.activities;

import static com.calnomex.android.ui.activities.InteractionsTest.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.calnomex.android.AppTest;
import com.calnomex.android.R;
import com.calnomex.android.api.request.Api;
import com.calnomex.android.api.response.user.User;
import com.calnomex.android.ui.fragments.FriendsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Drawer 8 (neighbors) and drawer 9 (friends, pending requests, suggestions), and picking a friend. */
public class FriendsTest extends AppTest {

    /**
     * Asks only for the number of matches by passing "count" as the limit, then reads
     * numberOfResults. The query narrows the count, and an empty query counts every friend.
     */
    private static int count(String path, Account me, String query) throws Exception {
        return call(path, me.token, "userID", String.valueOf(me.id), "query", query, "limit", "count").get("numberOfResults").getAsInt();
    }

    /** The list of the friends page (0 friends, 1 pending, 2 suggestions). */
    private static ListView page(MainActivity main, int position) {
        // Section 9 returns the fragment shown at that drawer position.
        FriendsFragment friends = (FriendsFragment) section(main, 9);
        // Selecting through the action bar must move the pager to the same page.
        main.getSupportActionBar().setSelectedNavigationItem(position);
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        assertEquals(position, pager.getCurrentItem());
        // Moving the pager to the next page, with wraparound so that page 2 goes to 0, must update
        // the action bar's selection in turn.
        pager.setCurrentItem((position + 1) % 3);
        assertEquals((position + 1) % 3, main.getSupportActionBar().getSelectedNavigationIndex());
        // Picks the page's fragment by its index in the child fragment list, which these tests
        // rely on following page order, even though the pager now shows another page.
        Fragment shown = friends.getChildFragmentManager().getFragments().get(position);
        return (ListView) shown.getView().findViewById(R.id.list);
    }

    /** The position of the row whose name is shown, or -1. */
    private static int find(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            // Builds each row fresh with a null convertView and compares the name text. The first
            // match wins, so duplicate names give the lowest position.
            if (text(list.getAdapter().getView(i, null, list), R.id.name).equals(name)) return i;
        }
        return -1;
    }

    @Test
    public void neighborsArePagedAndOneCanBeRemoved() throws Exception {
        Account me = register("Ada Neri");
        // Eleven neighbors are one more than the first page holds, so reaching 11 rows proves a
        // second page was fetched.
        for (int i = 0; i < 11; i++) register("Abel Vecino");
        signIn(me);
        ListView list = (ListView) section(home(), 8).getView().findViewById(R.id.list);
        scrollToEnd(list, 10);
        waitUntil(() -> list.getCount() > 10);

        // The count is filtered by the name shown in the first row, so removing that neighbor must
        // lower it by exactly one.
        String name = text(list.getChildAt(0), R.id.publication_username);
        int before = count("get/neighbors/", me, name);
        // ProfileTest.popup opens a row's context popup, whose remove button this clicks.
        ProfileTest.popup(list).findViewById(R.id.neighbour_remove).performClick();
        waitForToast("Neighbor removed.");
        assertEquals(before - 1, count("get/neighbors/", me, name));
    }

    @Test
    public void friendsArePagedOpenTheProfileAndCanBeUnfriended() throws Exception {
        Account me = register("Bea Amigo");
        for (int i = 0; i < 11; i++) befriend(me, register("Carla Amiga"));
        signIn(me);
        MainActivity main = home();
        ListView list = page(main, 0);
        scrollToEnd(list, 10);
        waitUntil(() -> list.getCount() == 11);

        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(PublicProfileActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ProfileTest.popup(list).findViewById(R.id.unfriend).performClick();
        waitForToast("Friend removed.");
        // Removing one of eleven friends leaves ten on the server.
        assertEquals(10, count("get/friends/", me, ""));
    }

    @Test
    public void pendingRequestIsAccepted() throws Exception {
        Account me = register("Dani Solis"), asker = register("Eli Pardo");
        // The other account sends the request, so it lands on the signed-in account's pending
        // page.
        call("put/sendFriendRequest/", asker.token, "userID", String.valueOf(me.id));
        signIn(me);
        ListView list = page(home(), 1);
        waitUntil(() -> list.getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Eli Pardo", text(row, R.id.name));
        // On a pending row, accept_button accepts the request, which turns the sender into the
        // only friend.
        row.findViewById(R.id.accept_button).performClick();
        waitForToast("Friend request accepted.");
        assertEquals(1, count("get/friends/", me, ""));
    }

    @Test
    public void pendingPageThatCannotLoadStopsLoading() throws Exception {
        signIn(register("Juan Sinred"));
        MainActivity main = home();
        // The server no longer knows the session, so the pages' requests fail.
        Api.getInstance().setAccessToken("expired");
        // The list's parent holds the alert text and loading views that the page shows instead of
        // rows.
        View pending = (View) page(main, 1).getParent();
        // A failed load must end with the empty-state text and the loading view hidden, not with
        // loading left running.
        waitUntil(() -> text(pending, R.id.alert_text).equals("No results"));
        assertEquals(View.GONE, pending.findViewById(R.id.alert_loading).getVisibility());
    }

    @Test
    public void suggestionGetsAFriendRequest() throws Exception {
        Account me = register("Fer Ibarra"), other = register("Gala Quiroz");
        signIn(me);
        ListView list = page(home(), 2);
        waitUntil(() -> find(list, "Gala Quiroz") >= 0);
        // On a suggestion row the same accept_button id sends a request instead of accepting one.
        list.getAdapter().getView(find(list, "Gala Quiroz"), null, list).findViewById(R.id.accept_button).performClick();
        waitForToast("Friend request sent.");
        // The first request in the other account's incoming list comes from the signed-in account.
        assertEquals(me.id, call("get/friendRequests/", other.token).getAsJsonArray("results").get(0).getAsJsonObject()
                .getAsJsonObject("user").get("ID").getAsInt());
    }

    @Test
    public void selectFriendReturnsThePickedFriend() throws Exception {
        Account me = register("Hugo Mena");
        Account friend = befriend(me, register("Ines Mena"));
        signIn(me);
        MainActivity main = home();
        // Starts the picker for a result; the assertion pins its request code.
        FriendsActivity.newInstanceSelectFriend(main);
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(400, started.requestCode);

        FriendsActivity picker = launchForResult(FriendsActivity.class, started.intent);
        ListView list = (ListView) picker.findViewById(R.id.list);
        waitUntil(() -> list.getCount() == 1);
        // Tapping the only friend finishes the picker with RESULT_OK and that friend as a
        // parcelable extra.
        list.performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        User picked = shadowOf(picker).getResultIntent().getParcelableExtra("PARCELABLE_USER");
        assertEquals(friend.username, picked.getUsername());
    }
}
