/*
 * Background service that polls the server for unread notification counts and raises a system
 * notification. On each start it injects Settings. If an access token is stored, it gives the
 * token to the Api and requests the counts asynchronously. The callback stores the result,
 * broadcasts NEW_MESSAGE for new chats or messages, posts the notification and then stops the
 * service. With no token, or on failure, it stops at once, and an invalid-token error also clears
 * the saved token.
 */
package com.calnomex.android.core.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.calnomex.android.R;
import com.calnomex.android.api.ApiCallback;
import com.calnomex.android.api.request.Api;
import com.calnomex.android.api.request.NotificationsManager;
import com.calnomex.android.api.response.notification.Notifications;
import com.calnomex.android.core.HollaApplication;
import com.calnomex.android.core.Settings;
import com.calnomex.android.core.intents.Intents;
import com.calnomex.android.ui.activities.MainActivity;

import javax.inject.Inject;

public class NotificationService extends Service {

    private Notifications mNotifications;

    private static final String TAG = NotificationService.class.getSimpleName();

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Inject
    Settings mSettings;

    @Override
    public void onCreate()
    {
        super.onCreate();
        ((HollaApplication) getApplication()).inject(this);
    }

    /**
     * Injects again even though onCreate already did, so mSettings is set on every start.
     * START_NOT_STICKY stops the system from restarting a killed service; NotificationStarter's
     * repeating alarm starts it again instead.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ((HollaApplication) getApplication()).inject(this);

        String accessToken = mSettings.getAccessToken();

        if (accessToken != null)
        {
            Api.getInstance(this).setAccessToken(accessToken);

            NotificationsManager.asyncGetNotificationsCount(null, new ApiCallback()
            {

                @Override
                public void onSuccess(Object response)
                {
                    // checkForNewMessages and pushNotification both read mNotifications, so it
                    // must be assigned before either runs.
                    mNotifications = (Notifications) response;
                    checkForNewMessages();

                    pushNotification();

                    stopSelf();
                }

                @Override
                public void onException(Exception exception)
                {
                    // Only this error text clears the stored token; any other failure keeps it,
                    // and the next alarm retries.
                    if (exception.getMessage().contains("Access token invalid"))
                    {
                        mSettings.setAccessToken(null);
                    }

                    stopSelf();
                }
            });
        }
        else
        {
            stopSelf();
        }

        return START_NOT_STICKY;
    }

    private void checkForNewMessages()
    {
        int[] newNotifications = mNotifications.getTotalUnread().getResults();

        // Indices 10 and 9 hold the unread message counters
        if (newNotifications[NotificationsManager.Notification.CHAT] > 0 ||
            newNotifications[NotificationsManager.Notification.MESSAGE] > 0)
        {
            // Goes through LocalBroadcastManager, so only receivers inside this app registered for
            // Intents.Action.NEW_MESSAGE get it.
            Intent newMessageIntent = new Intent(Intents.Action.NEW_MESSAGE);
            LocalBroadcastManager.getInstance(this).sendBroadcast(newMessageIntent);
        }
    }

    private void pushNotification()
    {
        // Sums every unread counter. For example, results {2, 0, 1} give 3 and the
        // several-notifications text formatted with 3, while a total of 0 posts nothing.
        int totalNotifications = 0;

        for (int value : mNotifications.getTotalUnread().getResults())
        {
            totalNotifications += value;
        }

        if (totalNotifications > 0)
        {
            String notificationMessage;

            if (totalNotifications == 1)
            {
                notificationMessage = getString(R.string.notification_new_one);
            }
            else
            {
                notificationMessage = String.format(getString(R.string.notification_new_several), totalNotifications);
            }

            Intent intent = new Intent(this, MainActivity.class);

            Bundle extras = new Bundle();
            // The whole counts array travels to MainActivity inside a Bundle stored under the same
            // NOTIFICATIONS key.
            extras.putIntArray(Intents.NOTIFICATIONS, mNotifications.getTotalUnread().getResults());
            intent.putExtra(Intents.NOTIFICATIONS, extras);

            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // extras, so a tap always delivers the latest counts.
            PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            Notification noti = new Notification.Builder(this)
                    .setContentTitle("Holla@Me")
                    .setContentText(notificationMessage)
                    .setTicker("Holla@Me - New notification :)")
                    .setSmallIcon(R.drawable.push)
                    .setContentIntent(pIntent)
                    .setSound(alarmSound)
                    .build();

            noti.flags |= Notification.FLAG_AUTO_CANCEL;

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // The fixed id 0 makes each poll replace the previous notification rather than stack
            // another.
            notificationManager.notify(0, noti);
        }
    }
}
