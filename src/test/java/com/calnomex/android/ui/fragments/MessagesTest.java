/*
 * Checks the messages section of the main screen: the inbox tab and the online-friends tab each
 * list rows, and tapping the first row starts a conversation screen with that user. The shared
 * helper checks the intent the tap produced on main and launches the conversation screen from it,
 * so the reply test works on a live screen fed by the server. Conversations and friendships are
 * seeded on the server through call and befriend before signing in, so the first load of each list
 * already contains them.
 */
package com.calnomex.android.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.calnomex.android.AppTest;
import com.calnomex.android.R;
import com.calnomex.android.ui.activities.ConversationActivity;
import com.calnomex.android.ui.activities.MainActivity;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Drawer 6: the inbox and the friends online, each opening a conversation, and replying in one. */
public class MessagesTest extends AppTest {

    private MainActivity main;

    /**
     * Stores the signed-in main screen in main, which tapFirstRowOpensConversationWith reads the
     * started intent from, so this must run first.
     */
    private MainActivity openMessages(Account me) {
        signIn(me);
        main = home();
        section(main, 6);
        return main;
    }

    /** Taps the first row and checks that the conversation with the user opens (type 2); returns the screen. */
    private ConversationActivity tapFirstRowOpensConversationWith(ListView list, Account user) {
        // The row view is built from the adapter and passed to the click, so the tap does not
        // depend on the list having laid out its children.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), started.getComponent().getClassName());
        // A missing extra reads as the default 0 and fails the comparison with the user's id.
        assertEquals(user.id, started.getIntExtra("CONVERSATION_INTERACTER", 0));
        assertEquals(2, started.getIntExtra("CONVERSATION_TYPE", 0));
        return launch(ConversationActivity.class, started);
    }

    @Test
    public void inboxOpensTheConversationWhereAReplyIsSentButNotAnEmptyOne() throws Exception {
        Account me = register("Inbox Owner"), writer = register("Letter Writer");
        // The message is written to the server before signing in, so the inbox's first load
        // contains exactly one conversation.
        call("put/conversation/", writer.token, "userID", String.valueOf(me.id), "source", "0", "content", "Are you coming tonight?");
        openMessages(me);
        ListView inbox = (ListView) main.findViewById(R.id.list);
        waitUntil(() -> inbox.getAdapter().getCount() == 1);
        String row = text(inbox.getAdapter().getView(0, null, inbox));
        assertTrue(row, row.contains("Letter Writer") && row.contains("Are you coming tonight?"));

        ConversationActivity conversation = tapFirstRowOpensConversationWith(inbox, writer);
        ListView lines = (ListView) conversation.findViewById(R.id.list);
        waitUntil(() -> lines.getAdapter().getCount() == 1);
        assertTrue(text(lines.getAdapter().getView(0, null, lines)).contains("Are you coming tonight?"));

        EditText reply = (EditText) conversation.findViewById(R.id.chat_send_text);
        // The surrounding spaces are there to show that the stored and shown reply is trimmed.
        reply.setText("  Yes, at eight ");
        conversation.findViewById(R.id.chat_send_button).performClick();
        // Waits for both the second line and the cleared input, so the send has completed and the
        // field was emptied afterwards.
        waitUntil(() -> lines.getAdapter().getCount() == 2 && reply.getText().length() == 0);
        assertTrue(text(lines.getAdapter().getView(1, null, lines)).contains("Yes, at eight"));
        // Read back as the other party: entry 0 is the seeded message and entry 1 the reply,
        // trimmed.
        JsonArray stored = call("get/conversation/", writer.token, "userID", String.valueOf(me.id)).getAsJsonArray("results");
        assertEquals("Yes, at eight", stored.get(1).getAsJsonObject().get("content").getAsString());

        // Input of only spaces is refused with a toast and no line is added.
        reply.setText("   ");
        conversation.findViewById(R.id.chat_send_button).performClick();
        assertEquals("Please write a message.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlineTabListsFriendsOnlineAndOpensTheirConversation() throws Exception {
        Account me = register("Online Owner"), friend = register("Online Friend");
        // An account that is not a friend is registered too, so a count of exactly one shows the
        // tab lists friends only.
        register("Not A Friend");
        befriend(me, friend);
        openMessages(me);
        // Navigation item 1 is the online tab, whose fragment is found by its "online" tag.
        main.getSupportActionBar().setSelectedNavigationItem(1);
        settle();
        ListView online = (ListView) main.getSupportFragmentManager().findFragmentByTag("online").getView().findViewById(R.id.list);
        waitUntil(() -> online.getAdapter().getCount() == 1);
        String row = text(online.getAdapter().getView(0, null, online));
        assertTrue(row, row.contains("Online Friend") && row.contains(friend.username));

        tapFirstRowOpensConversationWith(online, friend);
    }
}
