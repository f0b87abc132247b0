/*
 * Tests the notifications section and the background check. MainActivity schedules a repeating
 * alarm, and check fires it, runs the NotificationService it starts and reads status-bar
 * notification 0. Tests seed hollas and conversation messages through API calls. They then verify
 * list rows, notification texts, the drawer badges shown by the notification's tap intent,
 * clearing of a rejected stored token, and that the service run makes an open conversation reload.
 * check needs an alarm scheduled first, by home() or by the boot broadcast.
 */
package com.calnomex.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calnomex.android.AppTest;
import com.calnomex.android.R;
import com.calnomex.android.core.Settings;
import com.calnomex.android.core.notification.NotificationService;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The notifications section, the background check and what its new-message broadcast reloads. */
public class NotificationsTest extends AppTest {

    private final Application mApp = RuntimeEnvironment.getApplication();

    /** Runs the check the alarm starts and returns the status-bar notification, if any. */
    private Notification check() {
        // Fires the next scheduled alarm, which only records the service intent it starts.
        ShadowAlarmManager alarms = shadowOf(mApp.getSystemService(AlarmManager.class));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        Intent started = shadowOf(mApp).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
        // Builds and runs the recorded service by hand, with flags 0 and start ID 1, for one pass
        // of the check.
        Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1);
        // settle lets the service's requests finish and its notification post before it is read.
        settle();
        // Reading notification 0 gives null when the check posted nothing, which two tests assert.
        return shadowOf(mApp.getSystemService(NotificationManager.class)).getNotification(0);
    }

    @Test
    public void theSectionListsNotificationsAndDeletesOne() throws Exception {
        Account me = register("Kai Luna");
        Account friend = register("Lia Nava");
        call("put/holla/", friend.token, "userID", String.valueOf(me.id), "content", "Hello there");
        // A holla with empty content is listed as a wave, while one with text is listed as a
        // holler.
        call("put/holla/", friend.token, "userID", String.valueOf(me.id), "content", "");
        signIn(me);
        ListView list = (ListView) section(home(), 2).getView().findViewById(R.id.list);
        waitUntil(() -> list.getChildCount() == 2);
        // Row 0 is the newest, the empty holla sent second.
        View newest = list.getChildAt(0);
        assertEquals("Lia Nava", text(newest, R.id.publication_username));
        assertEquals("Lia Nava waved at you", text(newest, R.id.publication_message));

        newest.findViewById(R.id.publication_context_button).performClick();
        shadowOf(mApp).getLatestPopupWindow().getContentView().findViewById(R.id.delete_button).performClick();
        // The second row's popup is opened while the first delete is on its way.
        list.getChildAt(1).findViewById(R.id.publication_context_button).performClick();
        View second = shadowOf(mApp).getLatestPopupWindow().getContentView();
        // After the first delete lands, the server keeps only the holler.
        waitUntil(() -> list.getAdapter().getCount() == 1);
        JsonObject left = call("get/notifications/", me.token).getAsJsonObject("notifications");
        assertEquals(1, left.get("numberOfResults").getAsInt());
        assertEquals("Lia Nava hollered at you", left.getAsJsonArray("results").get(0).getAsJsonObject().get("content").getAsString());
        // The second popup was opened on the holler's row and still deletes that notification now
        // that it has moved to row 0.
        second.findViewById(R.id.delete_button).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 0);
        assertEquals(0, call("get/notifications/", me.token).getAsJsonObject("notifications").get("numberOfResults").getAsInt());
    }

    @Test
    public void theBackgroundCheckPostsTheCountsAndItsTapShowsThemInTheDrawer() throws Exception {
        Account me = register("Mia Sosa");
        Account friend = register("Ned Vera");
        signIn(me);
        home();
        // Home starts the check: every minute the alarm starts the service.
        assertEquals(60 * 1000, shadowOf(mApp.getSystemService(AlarmManager.class)).peekNextScheduledAlarm().getIntervalMs());
        // With nothing new, the check posts nothing.
        assertNull(check());

        call("put/holla/", friend.token, "userID", String.valueOf(me.id), "content", "Hi");
        // One new item uses the singular text.
        assertEquals(mApp.getString(R.string.notification_new_one), check().extras.getString(Notification.EXTRA_TEXT));
        call("put/conversation/", friend.token, "userID", String.valueOf(me.id), "source", "0", "content", "Are you there?");
        Notification shown = check();
        // The holla plus the conversation message make two, so the plural text is formatted with
        // 2.
        assertEquals(String.format(mApp.getString(R.string.notification_new_several), 2), shown.extras.getString(Notification.EXTRA_TEXT));

        // The tap opens home with the latest counts: interactions 1, notifications 2, messages 1.
        MainActivity main = launch(MainActivity.class, shadowOf(shown.contentIntent).getSavedIntent());
        ListView drawer = (ListView) main.findViewById(R.id.drawer_list);
        // The loop starts at 1, so index 0 is never checked. A 0 means the badge must be
        // invisible.
        int[] expected = {0, 1, 2, 0, 0, 0, 1};
        for (int position = 1; position < expected.length; position++) {
            TextView badge = (TextView) drawer.getAdapter().getView(position, null, drawer).findViewById(R.id.notificationCount);
            assertEquals("row " + position, expected[position] == 0 ? View.INVISIBLE : View.VISIBLE, badge.getVisibility());
            if (expected[position] > 0) assertEquals(String.valueOf(expected[position]), badge.getText().toString());
        }
    }

    @Test
    public void anInvalidTokenAnswerClearsTheStoredToken() {
        Settings settings = new Settings(mApp);
        // Stores a token before any sign-in, so the service's request sends it.
        settings.setAccessToken("user-expired");
        // The boot broadcast schedules the alarm without home being opened, so check has an alarm
        // to fire.
        mApp.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        settle();
        assertNull(check());
        // The answer for the rejected token posts no notification and clears the stored token.
        assertNull(settings.getAccessToken());
    }

    @Test
    public void aNewMessageReloadsTheOpenConversation() throws Exception {
        Account me = register("Olga Rey");
        Account friend = register("Paco Gil");
        signIn(me);
        MainActivity main = home();
        ConversationActivity.newInstance(main, friend.id);
        ConversationActivity conversation = launch(ConversationActivity.class, shadowOf(main).getNextStartedActivity());
        ListView lines = (ListView) conversation.findViewById(R.id.list);
        // The conversation starts empty.
        assertEquals(0, lines.getAdapter().getCount());

        call("put/conversation/", friend.token, "userID", String.valueOf(me.id), "source", "1", "content", "Are you there?");
        // Only this check runs between the new message and the wait, so its run is what reloads
        // the open conversation to one line.
        check();
        waitUntil(() -> lines.getAdapter().getCount() == 1);
    }
}
