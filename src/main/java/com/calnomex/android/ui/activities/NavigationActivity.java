/*
 * Runs the signed-in user's main screen: a navigation drawer whose list picks the fragment shown
 * in content_frame, topped by a badge for the user. onCreate finishes at once when no access token
 * is stored. Otherwise it wires the drawer toggle, the adapter and the header views, then calls
 * downloadUserData, which shows a blocking dialog while the user is fetched. On success the user
 * is stored through Api, mUser is set, and inflateUserData fills the badge and opens the strolling
 * section through onItemClick. On failure a yes/no dialog either retries or finishes. The options
 * menu toggles the drawer, launches other activities, starts a QR scan or logs out.
 */
package com.calnomex.android.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.calnomex.android.R;
import com.calnomex.android.api.ApiCallback;
import com.calnomex.android.api.request.Api;
import com.calnomex.android.api.request.Params;
import com.calnomex.android.api.request.UserManager;
import com.calnomex.android.api.response.Status;
import com.calnomex.android.api.response.user.User;
import com.calnomex.android.core.Settings;
import com.calnomex.android.ui.adapters.NavigationAdapter;
import com.calnomex.android.ui.dialogs.UiBlockingDialog;
import com.calnomex.android.ui.fragments.AlbumListFragment;
import com.calnomex.android.ui.fragments.FeedsFragment;
import com.calnomex.android.ui.fragments.FriendsFragment;
import com.calnomex.android.ui.fragments.InteractionsFragment;
import com.calnomex.android.ui.fragments.MessagesFragment;
import com.calnomex.android.ui.fragments.NeighborsFragment;
import com.calnomex.android.ui.fragments.NotificationsFragment;
import com.calnomex.android.ui.fragments.ProximityFragment;
import com.calnomex.android.ui.fragments.SearchFragment;
import com.calnomex.android.ui.fragments.StrollingFragment;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import jim.h.common.android.lib.zxing.config.ZXingLibConfig;
import jim.h.common.android.lib.zxing.integrator.IntentIntegrator;

public class NavigationActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = NavigationActivity.class.getSimpleName();

    /**
     * Set by NavigationActivity$$ViewInjector.inject from the drawer_layout and drawer_list ids,
     * and nulled again by its reset.
     */
    @InjectView(R.id.drawer_layout) DrawerLayout mDrawerLayout;
    @InjectView(R.id.drawer_list) ListView mDrawerList;

    /**
     * Null until downloadUserData succeeds. onItemClick passes it to the interactions and photos
     * fragments, and showUserProfile dereferences it, so those paths rely on the download having
     * finished.
     */
    protected User mUser;
    /**
     * The last value passed to showFragment, which is null after the settings entry.
     */
    protected Fragment mCurrentFragment;

    private ImageView mDisplayPicture;
    private TextView mUsername;
    private TextView mStatus;

    private ActionBarDrawerToggle mDrawerToggle;
    protected NavigationAdapter mAdapter;

    /**
     * Filled by NavigationActivity$$InjectAdapter.injectMembers. It holds the access token and the
     * username that are read at start and cleared or rewritten later.
     */
    @Inject Settings mSettings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.navigation_drawer);
        // mSettings is dereferenced here, so injection must already have happened. With no stored
        // token none of the drawer setup below runs.
        if (mSettings.getAccessToken() == null) {
            finish();
        } else {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            showProgressBar(false);

            // The toggle links the action bar home indicator to the drawer. Its two overrides only
            // call super.
            mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, //
                    R.drawable.ic_drawer, //
                    R.string.drawer_open, R.string.drawer_close) {

                public void onDrawerClosed(View view) {
                    super.onDrawerClosed(view);
                }

                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                }
            };

            mAdapter = new NavigationAdapter(this);
            // addHeaderView comes before setAdapter because older platform versions reject a
            // header added after an adapter is set. The header then takes list position 0, and the
            // positions onItemClick receives count it.
            View header = View.inflate(this, R.layout.user_badge, null);
            mDrawerList.addHeaderView(header);
            mDrawerList.setAdapter(mAdapter);
            mDrawerList.setOnItemClickListener(this);

            // As the drawer listener, the toggle can follow the drawer opening and closing and
            // update the home indicator.
            mDrawerLayout.setDrawerListener(mDrawerToggle);

            // These views are looked up in the inflated user_badge header, not in the activity
            // content, because that is where they live.
            mDisplayPicture = (ImageView)header.findViewById(R.id.drawer_display_picture);
            mUsername = (TextView)header.findViewById(R.id.drawer_username);
            mStatus = (TextView)header.findViewById(R.id.drawer_status);

            downloadUserData();
        }
    }

    /**
     * Maps a drawer position to a new fragment and shows it. inflateUserData also calls it
     * directly with a null parent and view, which this method never reads. The settings entry
     * starts SettingsActivity and leaves fragment null, and so does any position that matches no
     * case. In both cases showFragment only records null and the shown content stays.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Fragment fragment = null;

        // Standard navigation mode
        getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

        switch (position) {
            case NavigationAdapter.Items.INTERACTIONS:
                // Interactions
                fragment = InteractionsFragment.newInstance(mUser);
                break;
            case NavigationAdapter.Items.NOTIFICATION:
                // Notifications
                fragment = new NotificationsFragment();
                break;
            case NavigationAdapter.Items.STROLLING:
                // Strolling
                fragment = new StrollingFragment();
                break;
            case NavigationAdapter.Items.PHOTOS:
                // Albums
                fragment = AlbumListFragment.newInstance(mUser);
                break;
            case NavigationAdapter.Items.FEEDS:
                // Feeds
                fragment = new FeedsFragment();
                break;
            case NavigationAdapter.Items.INBOX:
                // Messages
                fragment = new MessagesFragment();
                break;
            case NavigationAdapter.Items.PROXIMITY:
                // Proximity
                fragment = new ProximityFragment();
                break;
            case NavigationAdapter.Items.NEIGHBORS:
                // Neighbors
                fragment = new NeighborsFragment();
                break;
            case NavigationAdapter.Items.FRIENDS:
                // Friends
                fragment = new FriendsFragment();
                break;
            case NavigationAdapter.Items.SEARCH:
                // Search
                fragment = new SearchFragment();
                break;
            case NavigationAdapter.Items.SETTINGS:
                // Settings
                SettingsActivity.newInstance(this);
                break;
        }

        showFragment(fragment);

        // Runs for every position, settings included, so that entry is marked checked and the
        // drawer closes anyway.
        mDrawerList.setItemChecked(position, true);
        mDrawerLayout.closeDrawer(mDrawerList);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // syncState runs after the activity has restored its state, so the indicator matches
        // whether the drawer is open.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the toggle can reload its resources for the new configuration.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
        // Home toggles the drawer instead of navigating up. Unknown ids fall through to the base
        // class.
        case android.R.id.home:
            if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
                mDrawerLayout.closeDrawer(mDrawerList);
            } else {
                mDrawerLayout.openDrawer(mDrawerList);
            }
            handled = true;
            break;
        case R.id.menu_update_status:
            ComposeHollaActivity.startUpdateStatus(this);
            handled = true;
            break;
        case R.id.menu_scan:
            startScanner();
            handled = true;
            break;
        case R.id.menu_my_qr:
            QrActivity.newInstance(this);
            handled = true;
            break;
        case R.id.menu_settings:
            SettingsActivity.newInstance(this);
            handled = true;
            break;
        case R.id.menu_logout:
            // Clears the stored token after logging out, so a later onCreate finishes at once
            // instead of building the drawer.
            Api.getInstance().logout();
            mSettings.setAccessToken(null);
            finish();
            handled = true;
            break;
        default:
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent hands a fragment's own requests to it; MainActivity passes on the rest.
        // RESULT_OK results also become this activity's own result.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setResult(resultCode, data);
        }
    }

    /**
     * Replaces whatever is in content_frame, and does nothing for null. commitAllowingStateLoss
     * allows this to run from the async user callback even after the activity has saved its state.
     * If that saved state is restored, the change is lost.
     */
    protected void showFragment(Fragment fragment) {
        mCurrentFragment = fragment;
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Needs mUser to be loaded, because it opens the public profile by that user's username.
     * source is not read.
     */
    public void showUserProfile(View source) {
        PublicProfileActivity.newInstance(this, mUser.getUsername());
    }

    /**
     * Shows a blocking dialog, then fetches the current user with width and height 256 and QR size
     * 128. It asks by numeric id when Api already holds a positive current user id, and otherwise
     * by the username saved in mSettings. A retry from the error dialog calls this method again,
     * which shows a new blocking dialog.
     */
    public void downloadUserData() {
        final UiBlockingDialog connecting = new UiBlockingDialog(this);

        connecting.setTitle(null);
        connecting.setMessage(getString(R.string.connecting_holla_me));
        connecting.show();

        ApiCallback callback = new ApiCallback() {

            @Override
            public void onSuccess(Object response) {
                // The blocking dialog is dismissed first on both outcomes.
                connecting.dismiss();
                // A null response counts as failed validation: LoginActivity starts with
                // ErrorValidation set to true, and this activity finishes.
                if (response == null) {
                    Intent i = new Intent(NavigationActivity.this, LoginActivity.class);
                    i.putExtra("ErrorValidation", true);
                    startActivity(i);

                    finish();
                } else {
                    // The user is stored in Api and read back, so mUser is whatever Api keeps as
                    // current. The username is saved so that a later start with no id can look the
                    // user up again.
                    Api.getInstance().setCurrentUser((User)response);

                    mUser = Api.getInstance().getCurrentUser();
                    mSettings.setUsername(mUser.getUsername());
                    inflateUserData();
                }
            }

            @Override
            public void onException(Exception e) {
                connecting.dismiss();

                final DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the yes and no buttons act. If the dialog is dismissed another way,
                        // mUser stays null and no section is opened.
                        switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            downloadUserData();
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            finish();
                            break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(NavigationActivity.this);
                builder.setMessage(R.string.error_connecting).setPositiveButton(R.string.yes, dialogClickListener)
                        .setNegativeButton(R.string.no, dialogClickListener).show();
            }
        };

        Map<String, String> params = new HashMap<String, String>();
        params.put(Params.WIDTH.getValue(), String.valueOf(256));
        params.put(Params.HEIGHT.getValue(), String.valueOf(256));
        params.put(Params.QR_SIZE.getValue(), String.valueOf(128));

        if (Api.getInstance().getCurrentUserId() > 0) {
            UserManager.asyncGetInfo(Api.getInstance().getCurrentUserId(), params, callback);
        } else {
            UserManager.asyncGetInfo(mSettings.getUsername(), params, callback);
        }
    }

    /**
     * Fills the badge from mUser: the picture by URL, the name, and the last status text, or an
     * empty string when there is none. It then opens strolling. This runs on each successful
     * download, so a retry reopens strolling too.
     */
    protected void inflateUserData() {
        UrlImageViewHelper.setUrlDrawable(mDisplayPicture, mUser.getProfileImage());
        mUsername.setText(mUser.getName());

        Status status = mUser.getLastStatus();
        if (status != null) {
            mStatus.setText(status.getContent());
        } else {
            mStatus.setText("");
        }

        // Open the strolling section by default
        onItemClick(null, null, NavigationAdapter.Items.STROLLING, 0);
    }

    /**
     * Prefers an installed app that handles the SCAN action, started in QR mode for a result with
     * IntentIntegrator.REQUEST_CODE. When no such activity exists, IntentIntegrator scans with
     * this config, which turns on the light, the beep and vibration. The config is used only on
     * that branch.
     */
    public void startScanner() {
        ZXingLibConfig zxingLibConfig = new ZXingLibConfig();
        zxingLibConfig.useFrontLight = true;
        zxingLibConfig.playBeepOnDecoded = true;
        zxingLibConfig.vibrateOnDecoded = true;

        Intent intent = new Intent("com.google.zxing.client.android.SCAN");

        final List<ResolveInfo> list = this.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (list != null && list.size() > 0) {
            intent.putExtra("com.google.zxing.client.android.SCAN.SCAN_MODE", "QR_CODE_MODE");
            startActivityForResult(intent, IntentIntegrator.REQUEST_CODE);
        } else {
            IntentIntegrator.initiateScan(this, zxingLibConfig);
        }
    }

    private void handleIntent() {
        Intent intent = getIntent();
        String action = intent.getAction();
        if ("com.calnomex.android..albums.SHOW".equals(action)) {
        }
    }
}
