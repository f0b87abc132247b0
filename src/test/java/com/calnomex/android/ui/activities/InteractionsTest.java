/*
 * Checks the interactions list in drawer section 1. One account sends hollas to another through
 * API calls, then the signed-in user pages through them and opens a row's popup to holla at or
 * back to the other party. Rows are also deleted while an earlier delete is still running.
 * scrollToEnd is shared with the friends and people-search tests as the way to load the next page.
 */
package com.calnomex.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.calnomex.android.AppTest;
import com.calnomex.android.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Drawer 1: the hollas list, holla back and delete. */
public class InteractionsTest extends AppTest {

    /** Waits for the list to hold the count, then scrolls to its end, as the user would for the next page. */
    static void scrollToEnd(ListView list, int count) {
        // The exact count must be reached first. Selecting the last row then reaches the list's
        // end, and callers follow with a wait for the next page's count, for example 10 and then
        // 11.
        waitUntil(() -> list.getCount() == count);
        list.setSelection(count - 1);
    }

    @Test
    public void listsHollasPageByPage() throws Exception {
        Account me = register("Sara Nava"), other = register("Tito Leal");
        // Eleven hollas are one more than the first page shows.
        for (int i = 1; i <= 11; i++) {
            call("put/holla/", other.token, "userID", String.valueOf(me.id), "content", "Hello " + i, "type", "0");
        }
        signIn(me);
        ListView list = (ListView) section(home(), 1).getView().findViewById(R.id.list);
        scrollToEnd(list, 10);
        waitUntil(() -> list.getCount() == 11);

        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Tito Leal", text(row, R.id.publication_username));
        assertEquals("Hollared@" + me.username, text(row, R.id.publication_holla_at));
        // Row 0 holds "Hello 11", the last one sent, so the list shows the newest first.
        assertEquals("Hello 11", text(row, R.id.publication_message));
    }

    @Test
    public void popupHollasBackOrHollasAtTheOtherParty() throws Exception {
        Account me = register("Ugo Beltran"), other = register("Vera Ochoa");
        call("put/holla/", other.token, "userID", String.valueOf(me.id), "content", "Coffee?", "type", "0");
        signIn(me);
        MainActivity main = home();
        ListView list = (ListView) section(main, 1).getView().findViewById(R.id.list);

        Button hollaAt = (Button) ProfileTest.popup(list).findViewById(R.id.holla_button);
        // The popup labels its button with the other party's username.
        assertEquals("Holla@" + other.username, hollaAt.getText().toString());
        hollaAt.performClick();
        Intent compose = shadowOf(main).getNextStartedActivity();
        assertEquals(other.id, compose.getIntExtra("USER_ID", 0));
        // The compose intent carries the other party's ID and type 0 for a fresh holla.
        assertEquals(0, compose.getIntExtra("HOLLA_TYPE", -1));

        // ProfileTest.send sends the reply from the compose intent, and latestHolla reads the
        // newest holla the other account received.
        ProfileTest.popup(list).findViewById(R.id.holla_back_button).performClick();
        ProfileTest.send(shadowOf(main).getNextStartedActivity(), "Sure!");
        JsonObject back = ProfileTest.latestHolla(other);
        // The reply is stored with type 3, unlike the 0 of the fresh holla, and comes from the
        // signed-in account.
        assertEquals(3, back.get("type").getAsInt());
        assertEquals("Sure!", back.get("content").getAsString());
        assertEquals(me.id, back.getAsJsonObject("sender").get("ID").getAsInt());
    }

    @Test
    public void deleteRemovesOwnHolla() throws Exception {
        Account me = register("Wen Salas"), other = register("Xochi Rios");
        // The list shows the newest first, so its rows are Ciao, Later and Bye.
        for (String content : new String[] {"Bye", "Later", "Ciao"}) {
            call("put/holla/", me.token, "userID", String.valueOf(other.id), "content", content, "type", "0");
        }
        signIn(me);
        ListView list = (ListView) section(home(), 1).getView().findViewById(R.id.list);
        waitUntil(() -> list.getChildCount() == 3);

        // The second row's popup, opened while the first row's delete is on its way, deletes its own holla.
        ProfileTest.popup(list).findViewById(R.id.delete_button).performClick();
        list.getChildAt(1).findViewById(R.id.publication_context_button).performClick();
        View second = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Once the first delete lands, Bye has shifted to index 1, while the open popup still
        // belongs to Later.
        waitUntil(() -> list.getCount() == 2);
        second.findViewById(R.id.delete_button).performClick();
        waitUntil(() -> list.getCount() == 1);
        assertEquals("Deleted.", ShadowToast.getTextOfLatestToast());
        // Only Bye is left, which proves the second popup deleted Later, the holla it was opened
        // for, and not the row now at its old index.
        assertEquals("Bye", text(list.getAdapter().getView(0, null, list), R.id.publication_message));
        // The receiving account's count confirms that the server kept just one of the three
        // hollas.
        assertEquals(1, call("get/hollas/", other.token, "userID", String.valueOf(other.id)).get("numberOfResults").getAsInt());
    }
}
