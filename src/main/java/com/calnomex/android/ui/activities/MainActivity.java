/*
 * Signed-in home built on NavigationActivity. After the base builds the drawer, it seeds the
 * adapter's unread counts from a notification bundle and broadcasts to NotificationStarter.
 * onActivityResult sends a scanned username to the public profile screen and every other result to
 * the fragment in content_frame.
 */
package com.calnomex.android.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import com.calnomex.android.R;
import com.calnomex.android.core.intents.Intents;
import com.calnomex.android.core.notification.NotificationStarter;

import jim.h.common.android.lib.zxing.integrator.IntentIntegrator;

/**
 * The signed-in home: NavigationActivity's drawer and sections, plus the unread counts a
 * notification brings, the results of screens started from the sections, and the QR scan.
 */
public class MainActivity extends NavigationActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without an access token NavigationActivity has finished and built no drawer.
        if (!isFinishing()) {
            // NotificationService puts a Bundle under "NOTIFICATIONS" holding the int[] under the
            // same key.
            Bundle notifications = getIntent().getBundleExtra(Intents.NOTIFICATIONS);
            if (notifications != null) {
                // getIntArray gives null when the inner key is missing, and that null is handed to
                // the adapter as is.
                mAdapter.setNotifications(notifications.getIntArray(Intents.NOTIFICATIONS));
            }

            // Schedules the notification poll, which otherwise starts only after a reboot.
            sendBroadcast(new Intent(this, NotificationStarter.class));
        }
    }

    /**
     * The sections start their pickers on this activity, so the results are passed on to the
     * section shown in content_frame, which Settings from the drawer leaves in place though it
     * clears mCurrentFragment. 49374 is the QR scan, whose text is a username.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The scanner's own request code identifies a scan result.
        if (requestCode == IntentIntegrator.REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // SCAN_RESULT is the extra holding the decoded text.
                PublicProfileActivity.newInstanceConnect(this, data.getStringExtra("SCAN_RESULT"));
            }
        } else if (getSupportFragmentManager().findFragmentById(R.id.content_frame) != null) {
            getSupportFragmentManager().findFragmentById(R.id.content_frame).onActivityResult(requestCode, resultCode, data);
        }
    }
}
