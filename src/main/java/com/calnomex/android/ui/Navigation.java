/*
 * Handles Up navigation from screens tied to a user's profile.
 */
package com.calnomex.android.ui;

import android.app.Activity;
import android.content.Intent;

import com.calnomex.android.ui.activities.PublicProfileActivity;

public class Navigation {

    /**
     * Up from a screen opened for a user returns to that user's profile, closing the screens above
     * it if it is in the stack. Without a user the screen just closes.
     */
    public static void upToPublicProfile(Activity activity, String username) {
        if (username != null) {
            PublicProfileActivity.newInstance(activity, username, Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
        }
        // Runs in both cases, so the current screen always closes.
        activity.finish();
    }
}
