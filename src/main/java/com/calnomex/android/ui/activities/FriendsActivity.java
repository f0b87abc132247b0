/*
 * Hosts a FriendsListFragment for choosing a friend; the screen is started for a result under
 * RequestCodes.SELECT_FRIEND. The activity itself only adds the fragment and handles Up, and sets
 * no result.
 */
package com.calnomex.android.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;

import com.calnomex.android.R;
import com.calnomex.android.core.intents.RequestCodes;
import com.calnomex.android.ui.fragments.FriendsListFragment;

public class FriendsActivity extends BaseActivity {

    private static final String TAG = "FriendsActivity";

    /**
     * Needs an Activity rather than a Context, because startActivityForResult is an Activity
     * method.
     */
    public static void newInstanceSelectFriend(Activity context) {
        Intent i = new Intent(context, FriendsActivity.class);
        context.startActivityForResult(i, RequestCodes.SELECT_FRIEND);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.friend_select);

        Fragment fragment = new FriendsListFragment();

        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up returns to the parent activity that the manifest declares for this one.
                NavUtils.navigateUpFromSameTask(this);
                consumed = true;
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }
}
