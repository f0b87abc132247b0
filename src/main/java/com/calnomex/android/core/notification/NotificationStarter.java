/*
 * Broadcast receiver that schedules NotificationService polling. On any broadcast it sets an
 * inexact repeating RTC wakeup alarm that fires first about 30 seconds from now and then about
 * every minute (REFRESH_RATE is 60,000 ms). FLAG_CANCEL_CURRENT replaces any earlier
 * PendingIntent, so repeated broadcasts reschedule the alarm rather than add a second one.
 */
package com.calnomex.android.core.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class NotificationStarter extends BroadcastReceiver
{
    private static final String TAG = NotificationStarter.class.getSimpleName();

    private final static int REFRESH_RATE = 1000 * 60;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        AlarmManager service = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent serviceIntent = new Intent(context, NotificationService.class);
        PendingIntent pending = PendingIntent.getService(context, 0, serviceIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.SECOND, 30);
        service.setInexactRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), REFRESH_RATE, pending);
    }
}
