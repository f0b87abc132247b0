/*
 * Robolectric tests of the home screen's three Strolling tabs, plus static helpers that other
 * tests such as StreamShareTest use to reach them. strolling signs in and launches MainActivity.
 * tab selects a tab and waits until its fragment, view and pager adapter exist. page makes the
 * pager build a given page so its list can be read, and menu rebuilds the options menu so a test
 * sees which items are visible now. Each tab's pager holds the account's neighborhoods followed by
 * a search page. The tests add, join and leave pages through it and check the account's
 * neighborhoods through the API.
 */
package com.calnomex.android.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calnomex.android.AppTest;
import com.calnomex.android.R;
import com.calnomex.android.ui.activities.MainActivity;
import com.calnomex.android.ui.activities.TrendActivity;
import com.calnomex.android.ui.adapters.NeighborhoodPagerAdapter;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The Strolling section: its tabs, a neighborhood's updates, finding, joining and leaving neighborhoods, trends. */
public class StrollingTest extends AppTest {

    /**
     * Fragment tags of the tabs, by index. TAGS[tab] finds the tab's fragment, so the order must
     * match the action bar's tabs.
     */
    private static final String[] TAGS = {"updates", "stream", "trends"};

    /** Signs in, opens home (Strolling) and shows the given tab's pager once its neighborhoods are in. */
    static ViewPager strolling(Account account, int tab) {
        signIn(account);
        MainActivity main = launch(MainActivity.class, null);
        // Waits until all three tabs exist, since selecting one earlier would fail.
        waitUntil(() -> main.getSupportActionBar().getTabCount() == 3);
        return tab(main, tab);
    }

    /** Selects the tab and returns its pager once its neighborhoods are in. */
    static ViewPager tab(MainActivity main, int tab) {
        ActionBar bar = main.getSupportActionBar();
        bar.selectTab(bar.getTabAt(tab));
        // The fragment may be added after the tab is selected, and its view created later still,
        // so both are awaited before the pager is looked up.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag(TAGS[tab]) != null
                && main.getSupportFragmentManager().findFragmentByTag(TAGS[tab]).getView() != null);
        ViewPager pager = (ViewPager) main.getSupportFragmentManager().findFragmentByTag(TAGS[tab]).getView().findViewById(R.id.pager);
        // The pager exists before its adapter does, so the adapter is awaited too.
        waitUntil(() -> pager.getAdapter() != null);
        settle();
        return pager;
    }

    /** The list of the pager's page at the position (its fragment's view). */
    static ListView page(ViewPager pager, int position) {
        // instantiateItem makes the adapter build or return the page's fragment even when it is
        // not the current page.
        Object page = pager.getAdapter().instantiateItem(pager, position);
        // finishUpdate commits the fragment transaction the adapter began; without it the
        // fragment's getView() can still be null.
        pager.getAdapter().finishUpdate(pager);
        return (ListView) ((Fragment) page).getView().findViewById(R.id.list);
    }

    /** The options menu the activity and its fragments build now. */
    static Menu menu(Activity activity) {
        // A fresh MenuBuilder is filled through the same two panel callbacks the framework calls.
        // Items that the activity or its fragments hide while preparing the menu therefore show as
        // invisible here.
        Menu menu = new MenuBuilder(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        return menu;
    }

    @Test
    public void threeTabsEachPageOneNeighborhoodThenTheSearchPage() throws Exception {
        // a new account's two fixed neighborhoods: its current location, then its hometown (the same place)
        Account me = register("Gil Vega");
        // Each tab shows the same neighborhoods. The loop signs in and launches home again for
        // tabs 0, 1 and 2.
        for (int tab = 0; tab < 3; tab++) {
            ViewPager pager = strolling(me, tab);
            // Three pages: the two fixed neighborhoods, then the search page.
            assertEquals(3, pager.getAdapter().getCount());
            assertEquals("Mexico City", pager.getAdapter().getPageTitle(0));
            assertEquals("Mexico City", pager.getAdapter().getPageTitle(1));
            // The search page's title may be a CharSequence, hence toString for the comparison.
            assertEquals("Add a neighborhood", pager.getAdapter().getPageTitle(2).toString());
            // The last page is the search page itself, not a neighborhood.
            assertTrue(pager.getAdapter().instantiateItem(pager, 2) instanceof NeighborhoodPagerAdapter.SearchPage);
        }
    }

    @Test
    public void updatesShowAndALikeFromThePopupCountsAtOnce() throws Exception {
        Account other = register("Hana Cruz");
        // A status from another account in the default neighborhood, which the new viewer's
        // Updates tab shows on page 0.
        call("put/status/", other.token, "userID", String.valueOf(other.id), "content", "Market day on the square");
        Account me = register("Ivo Paz");
        View row = firstRow(page(strolling(me, 0), 0));
        assertEquals("Market day on the square", text(row, R.id.publication_message));
        assertEquals("0 likes", text(row, R.id.publication_likes));

        // The like is inside the row's popup window, reached through Robolectric's record of the
        // last popup shown.
        row.findViewById(R.id.publication_context_button).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.like).performClick();
        // Waits for the reply to update the row's count without the page being reloaded.
        waitUntil(() -> text(row, R.id.publication_likes).equals("1 likes"));
        // Reads the feed back to check the like was stored for this viewer.
        JsonObject feed = call("get/neighborhoodFeeds/", me.token, "locationID", "1").getAsJsonArray("results").get(0).getAsJsonObject();
        assertTrue(feed.get("userLiked").getAsBoolean());
    }

    @Test
    public void findAddJoinAndLeaveNeighborhoodsFromTheStreamTab() throws Exception {
        Account me = register("Jon Rey");
        ViewPager pager = strolling(me, 1);
        MainActivity main = (MainActivity) pager.getContext();

        // The found place becomes a page before the search page, and it is not joined yet, so the
        // menu must offer Join.
        addFound(pager, "monte", "Monterrey");
        assertTrue(menu(main).findItem(R.id.action_neighborhood_join).isVisible());
        shadowOf(main).clickMenuItem(R.id.action_neighborhood_join);
        // Joining is done once the server's list names Monterrey. After settle the menu no longer
        // shows Join for this page.
        waitUntil(() -> hoods(me).contains("Monterrey"));
        settle();
        assertFalse(menu(main).findItem(R.id.action_neighborhood_join).isVisible());

        // a found page left unjoined goes, by Leave or when the tab is shown again (Updates, then
        // Stream), and the search page adds the next one found to the new pager
        addFound(pager, "pue", "Puebla");
        // Puebla is at position 3, after the two fixed pages and Monterrey.
        leave(main, pager, 3);
        // Added again and left unjoined, Puebla must be gone once Updates and then Stream are
        // shown. The fresh pager that tab returns has 4 pages: two fixed pages, Monterrey and
        // search.
        addFound(pager, "pue", "Puebla");
        tab(main, 0);
        pager = tab(main, 1);
        assertEquals(4, pager.getAdapter().getCount());
        // The new pager's search page still adds pages: Tijuana goes in before search, giving 5.
        addFound(pager, "tiju", "Tijuana");
        assertEquals("Monterrey", pager.getAdapter().getPageTitle(2));
        assertEquals(5, pager.getAdapter().getCount());

        // Leaving the joined Monterrey removes it from the pager and from the server's list, and
        // Tijuana moves up to position 2.
        leave(main, pager, 2);
        assertEquals("Tijuana", pager.getAdapter().getPageTitle(2));
        assertFalse(hoods(me).contains("Monterrey"));
    }

    /** Searches on the last page and taps the result named. */
    private static void addFound(ViewPager pager, String query, String name) {
        // The search page is always last, at count - 1.
        int last = pager.getAdapter().getCount() - 1;
        pager.setCurrentItem(last);
        View search = ((Fragment) pager.getAdapter().instantiateItem(pager, last)).getView();
        ((EditText) search.findViewById(R.id.search_query)).setText(query);
        search.findViewById(R.id.search_button).performClick();
        ListView results = (ListView) search.findViewById(R.id.list);
        View row = firstRow(results);
        // Each result row is a plain TextView holding the place's name.
        assertEquals(name, ((TextView) row).getText().toString());
        results.performItemClick(row, 0, 0);
        settle();
        // A found place adds one page at the search page's old position. With 3 pages (last 2),
        // the count becomes 4, with the find at 2 and search at 3.
        assertEquals(last + 2, pager.getAdapter().getCount());
        assertEquals(name, pager.getAdapter().getPageTitle(last));
        // Making the new page current makes its Join or Leave item the one the menu builds.
        pager.setCurrentItem(last);
        settle();
    }

    private static void leave(MainActivity main, ViewPager pager, int position) {
        pager.setCurrentItem(position);
        settle();
        // Leave must be visible for the current page before it is used.
        assertTrue(menu(main).findItem(R.id.action_neighborhood_delete).isVisible());
        // The count is taken before leaving so the wait below can look for exactly one page fewer.
        int count = pager.getAdapter().getCount();
        shadowOf(main).clickMenuItem(R.id.action_neighborhood_delete);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> pager.getAdapter().getCount() == count - 1);
    }

    private static String hoods(Account account) throws Exception {
        // The whole reply as text, so callers can look for a name with contains.
        return call("get/userNeighborhoods/", account.token).toString();
    }

    @Test
    public void trendsOfANeighborhoodAndThePostsOfOne() throws Exception {
        // in a neighborhood of their own, as other tests post in Mexico City
        Account other = register("Kai Luna");
        call("put/neighborhood/", other.token, "cityID", "15");
        call("put/status/", other.token, "userID", String.valueOf(other.id), "content", "Tacos tonight at the corner");
        // Both statuses contain "tacos", making it the top trend with two posts behind it.
        call("put/status/", other.token, "userID", String.valueOf(other.id), "content", "More tacos tomorrow");
        Account me = register("Lia Sol");
        call("put/neighborhood/", me.token, "cityID", "15");
        ViewPager pager = strolling(me, 2);
        // Page 2 is the joined location, after the two fixed neighborhoods.
        ListView trends = page(pager, 2);
        View first = firstRow(trends);
        // The trend is lower-cased, although the first status spells it "Tacos".
        assertEquals("tacos", text(first, R.id.trend));

        trends.performItemClick(first, 0, 0);
        // Tapping a trend starts TrendActivity. Robolectric only records the intent, so the test
        // launches the activity with it.
        Intent next = shadowOf((MainActivity) pager.getContext()).getNextStartedActivity();
        TrendActivity trend = launch(TrendActivity.class, next);
        assertEquals("tacos", trend.getSupportActionBar().getTitle());
        ListView posts = (ListView) trend.findViewById(R.id.list);
        waitUntil(() -> posts.getChildCount() == 2);
        // The trend's posts are listed newest first.
        assertEquals("More tacos tomorrow", text(posts.getChildAt(0), R.id.publication_message));
        assertEquals("Tacos tonight at the corner", text(posts.getChildAt(1), R.id.publication_message));
    }
}
