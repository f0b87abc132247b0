/*
 * Checks people search in drawer section 10. A query typed into the toolbar's search view and
 * submitted lists its matches ten at a time, and a row opens the profile. A query submitted while
 * an earlier one is still loading must replace its results.
 */
package com.calnomex.android.ui.activities;

import static com.calnomex.android.ui.activities.InteractionsTest.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.calnomex.android.AppTest;
import com.calnomex.android.R;

import org.junit.Test;

/** Drawer 10: search for people. */
public class PeopleSearchTest extends AppTest {

    @Test
    public void submittedQueryListsMatchingPeoplePageByPageAndARowOpensTheProfile() throws Exception {
        // Eleven matching accounts fill one page and one more row.
        for (int i = 0; i < 11; i++) register("Quetzalli Buscada");
        Account me = register("Rafa Busca");
        signIn(me);
        MainActivity main = home();
        ListView list = (ListView) section(main, 10).getView().findViewById(R.id.list);

        MenuItem item = ((Toolbar) main.findViewById(R.id.action_bar)).getMenu().findItem(R.id.action_search_place);
        // The search view lives in an action item that must be expanded before a query can be set;
        // lower case still matches the name.
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery("quetzalli", true);
        scrollToEnd(list, 10);
        waitUntil(() -> list.getCount() == 11);

        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Quetzalli Buscada", text(row, R.id.publication_username));
        assertEquals("From Mexico City, living in Mexico City", text(row, R.id.publication_message));
        list.performItemClick(row, 0, 0);
        // Several accounts share the display name, so only the start of the username is checked.
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("USERNAME").startsWith("quetzallibuscada"));

        // A query submitted while the previous one's page is on its way lists its own matches only.
        ((SearchView) item.getActionView()).setQuery("buscada", true);
        ((SearchView) item.getActionView()).setQuery(me.username, true);
        // "buscada" would match all twelve accounts, so only the later query's single match may
        // remain.
        waitUntil(() -> list.getCount() > 0);
        // settle lets any late reply to the earlier query arrive before the count is checked.
        settle();
        assertEquals(1, list.getCount());
        assertEquals("Rafa Busca", text(list.getAdapter().getView(0, null, list), R.id.publication_username));
    }
}
