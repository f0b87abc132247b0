/*
 * Shows a user's interactions by passing a User from a parcelable extra to InteractionsFragment,
 * which is added as the whole content. Without extras, or without that user, the screen closes at
 * once.
 */
package com.calnomex.android.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.calnomex.android.api.response.user.User;
import com.calnomex.android.ui.fragments.InteractionsFragment;

public class InteractionsActivity extends BaseActivity {

    private static final String TAG = "InteractionsActivity";

    public static void newInstance(Activity context, User user) {
        Intent i = new Intent(context, InteractionsActivity.class);
        Bundle extras = new Bundle();
        extras.putParcelable("PARCELABLE_USER", user);
        i.putExtras(extras);

        context.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();

        // Each check returns after finish, so no fragment is created for a screen that is closing.
        if (extras == null) {
            finish();
            return;
        }

        User user = extras.getParcelable("PARCELABLE_USER");
        if (user == null) {
            finish();
            return;
        }

        Fragment fragment = InteractionsFragment.newInstance(user);

        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }
}
