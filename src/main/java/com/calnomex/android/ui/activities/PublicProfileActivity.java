/*
 * Shows one user's profile: a header filled from the user's info and metadata, and a list of
 * action rows that depends on who that user is. onCreate starts the info request with the username
 * from the launching intent. Its success builds the rows, may send a wave, and only then starts
 * the metadata request, whose success fills the header. The callbacks share mRequestLeft to decide
 * when the progress indicator is hidden. Row taps are dispatched by the id stored with each row,
 * and a new profile photo takes two activity results: the picked photo, then a fresh info fetch
 * after the upload.
 */
package com.calnomex.android.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.Views;

import com.calnomex.android.R;
import com.calnomex.android.api.ApiCallback;
import com.calnomex.android.api.request.Api;
import com.calnomex.android.api.request.HollaManager;
import com.calnomex.android.api.request.Params;
import com.calnomex.android.api.request.UserManager;
import com.calnomex.android.api.response.user.User;
import com.calnomex.android.api.response.user.UserMeta;
import com.calnomex.android.core.Settings;
import com.calnomex.android.core.intents.Intents;
import com.calnomex.android.core.intents.RequestCodes;
import com.calnomex.android.ui.Toasts;
import com.calnomex.android.ui.adapters.PublicProfileAdapter;
import com.calnomex.android.ui.views.AlertLayout;
import com.calnomex.android.ui.views.PublicProfileHeader;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class PublicProfileActivity extends BaseActivity implements AdapterView.OnItemClickListener {
  private static final int CONNECTION_NEIGHBOR = 1;
  private static final int CONNECTION_FRIEND = 2;

  /**
   * Row ids passed to the adapter with each action and read back in onItemClick; each value must
   * stay distinct so the switch matches exactly one branch.
   */
  public static final class Id {
    public static final int HOLLA = 1;
    public static final int INTERACTIONS = 2;
    public static final int PHOTOS = 3;
    public static final int BLOCK = 4;
    public static final int QR = 5;
    public static final int STREAM = 6;
    public static final int WAVE = 7;
  }

  /**
   * Filled from R.id.list by the generated view injector; onCreate uses it straight after
   * setContentView, so it must be set by then.
   */
  @InjectView(R.id.list) ListView mListView;

  /**
   * Set by the generated members injector, before BaseActivity's own members; read in the info
   * callback to decide whether a wave is sent.
   */
  @Inject Settings mSettings;

  private PublicProfileHeader mHeader;
  private PublicProfileAdapter mAdapter;

  /**
   * Null until the info request succeeds; rows are added only after that, so onItemClick can read
   * it without a check.
   */
  private User mUser;
  private UserMeta mMeta;

  /**
   * Two requests: user info, then metadata. Each finished callback, success or failure, takes one
   * off through requestFinished; a failed info takes off both, as no metadata is then asked for.
   */
  private int mRequestLeft = 2;

  /**
   * Extras are copied before the username is put, so a USERNAME key inside extras is replaced by
   * the argument; null flags keep the intent's defaults.
   */
  public static void newInstance(Context context, String username, Integer intentFlags, Bundle extras) {
    Intent i = new Intent(context, PublicProfileActivity.class);
    if (extras != null)
      i.putExtras(extras);

    i.putExtra("USERNAME", username);

    if (intentFlags != null)
      i.setFlags(intentFlags);

    context.startActivity(i);
  }

  /**
   * WAVE asks the info callback to send a wave; FLAG_ACTIVITY_NEW_TASK lets a context that is not
   * an activity start this screen.
   */
  public static void newInstanceConnect(Context context, String username) {
    Bundle bundle = new Bundle();
    bundle.putBoolean("WAVE", true);

    newInstance(context, username, Intent.FLAG_ACTIVITY_NEW_TASK, bundle);
  }

  public static void newInstance(Context context, String username) {
    newInstance(context, username, null, null);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_public_profile);
    // The request starts before mHeader and mAdapter are assigned below, while its callbacks use
    // both.
    downloadUserInfo();
    AlertLayout.showLoading(findViewById(R.id.alert_layout));

    mHeader = new PublicProfileHeader(this);
    mAdapter = new PublicProfileAdapter();

    // The header goes in before setAdapter, which older ListView versions require.
    mListView.addHeaderView(mHeader);
    mListView.setOnItemClickListener(this);
    mListView.setAdapter(mAdapter);

    Views.inject(this, mHeader);
  }

  private void downloadUserInfo() {
    String username = getIntent().getStringExtra("USERNAME");
    HashMap<String, String> params = new HashMap<String, String>();
    // Sizes asked for in the info response: 250 for the picture's width and height, 50 for the QR
    // code.
    params.put(Params.WIDTH.getValue(), "250");
    params.put(Params.HEIGHT.getValue(), "250");
    params.put(Params.QR_SIZE.getValue(), "50");

    UserManager.asyncGetInfo(username, params, new ApiCallback() {
      @Override
      public void onSuccess(Object response) {
        mUser = (User) response;

        // Check if a wave was requested and if Settings allows waves
        if (getIntent().getBooleanExtra("WAVE", false) && mSettings.getWaveOnQrScan()) {
          // A failed automatic wave is ignored here, while the WAVE row's tap asks the user to try
          // again.
          Toasts.waving(PublicProfileActivity.this);

          HollaManager.asyncSendWave(mUser.getID(), new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
              Toasts.waved(PublicProfileActivity.this);
            }

            @Override
            public void onException(Exception e) {
            }
          });
        }

        // Show appropriate options to this user
        boolean isCurrentUser = mUser.getID() == Api.getInstance().getCurrentUserId();

        if (!isCurrentUser) {
          mAdapter.addItem(getString(R.string.holla_at) + mUser.getUsername(), R.drawable.hollalight, Id.HOLLA);
          mAdapter.addItem(getString(R.string.wave_at) + mUser.getUsername(), R.drawable.wave, Id.WAVE);
        }

        // Options only for users with a connection
        if (mUser.getConnection() != 0) {
          mAdapter.addItem(getString(R.string.title_interactions), R.drawable.holladark, Id.INTERACTIONS);
          mAdapter.addItem(getString(R.string.title_photos), android.R.drawable.ic_menu_gallery, Id.PHOTOS);
        }

        // Options for all users
        mAdapter.addItem(getString(R.string.stream_activity), R.drawable.stream, Id.STREAM);
        mAdapter.addItem(getString(R.string.qr_show), R.drawable.qr, Id.QR);

        // Block or unblock, on other users' profiles only; the label names what a tap will do.
        if (!isCurrentUser) {
          mAdapter.addItem(getString(mUser.isBlocked() ? R.string.unblock : R.string.block_user), android.R.drawable.ic_lock_lock, Id.BLOCK);
        }
        // addItem does not tell the list, which shows the rows only once it knows of them.
        mAdapter.notifyDataSetChanged();

        // Metadata is fetched by the user's ID, so it can only be requested once info has arrived.
        downloadUserMeta();

        // Counts the info request; with metadata still pending this takes 2 to 1 and returns
        // false, so the indicator stays until the metadata callback reaches 0.
        if (requestFinished()) {
          setSupportProgressBarIndeterminateVisibility(false);
        }
      }

      @Override
      public void onException(Exception exception) {
        // The metadata is never requested, so its count is taken off here too.
        requestFinished();
        if (requestFinished()) {
          setSupportProgressBarIndeterminateVisibility(false);
        }

        // With no rows added after a failed info, the alert area is told the list is empty.
        AlertLayout.dataChanged(findViewById(R.id.alert_layout), mAdapter.isEmpty());
      }
    });
  }

  private void downloadUserMeta() {
    UserManager.asyncGetMetadata(mUser.getID(), new ApiCallback() {
      @Override
      public void onSuccess(Object response) {
        mMeta = (UserMeta) response;
        // The header needs both user and metadata, so it is filled only once both are held.
        mHeader.populate(mUser, mMeta);

        if (requestFinished()) {
          setSupportProgressBarIndeterminateVisibility(false);
        }

        AlertLayout.dataChanged(findViewById(R.id.alert_layout), mAdapter.isEmpty());
      }

      @Override
      public void onException(Exception exception) {
        // A metadata failure still counts down so the indicator can clear; the header stays
        // unfilled.
        if (requestFinished()) {
          setSupportProgressBarIndeterminateVisibility(false);
        }

        AlertLayout.dataChanged(findViewById(R.id.alert_layout), mAdapter.isEmpty());
      }
    });
  }

  // Counts down outstanding requests; true once all of them have finished
  private synchronized boolean requestFinished() {
    // Synchronized so two callbacks cannot lose a decrement; <= keeps returning true if a count
    // arrives after zero.
    mRequestLeft--;
    return mRequestLeft <= 0;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Rows are looked up by stored id, not by position, because which rows exist differs from user
    // to user.
    int itemId = mAdapter.getId(position);

    switch(itemId) {
    case Id.HOLLA:
      ComposeHollaActivity.startHolla(this, mUser);
      break;
    case Id.INTERACTIONS:
      InteractionsActivity.newInstance(this, mUser);
      break;
    case Id.PHOTOS:
      AlbumListActivity.newInstance(this, mUser);
      break;
    case Id.BLOCK:
      block(view);
      break;
    case Id.QR:
      QrActivity.newInstance(this);
      break;
    case Id.STREAM:
      UserStreamActivity.newInstance(this, mUser.getID());
      break;
    case Id.WAVE:
      Toasts.waving(this);
      HollaManager.asyncSendWave(mUser.getID(), new ApiCallback() {
        @Override
        public void onSuccess(Object o) {
          Toasts.waved(PublicProfileActivity.this);
        }

        @Override
        public void onException(Exception e) {
          Toasts.tryAgain(PublicProfileActivity.this);
        }
      });
      break;
    }
  }

  /**
   * The tapped row is disabled until the request returns, which stops a second tap from sending
   * another; the state asked for is the opposite of mUser.isBlocked().
   */
  private void block(final View view) {
    setSupportProgressBarIndeterminateVisibility(true);
    view.setEnabled(false);

    UserManager.asyncBlock(mUser.getID(), !mUser.isBlocked(), new ApiCallback() {
      @Override
      public void onSuccess(Object response) {
        Toast.makeText(PublicProfileActivity.this, R.string.user_blocked, Toast.LENGTH_SHORT).show();
        view.setEnabled(true);
      }

      @Override
      public void onException(Exception exception) {
        view.setEnabled(true);
      }
    });
  }

  /**
   * Only the signed-in user's own profile opens the photo picker, once the user is loaded.
   */
  public void onDisplayPictureClick(View view) {
    if (mUser != null && mUser.getID() == Api.getInstance().getCurrentUser().getID()) {
      Intents.pickPhotoFromPhone(this);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled results and other request codes pass through to the base class only.
    if (resultCode == RESULT_OK) {
      if (requestCode == RequestCodes.PICK_PHOTO) {
        // Take the photo and upload it
        PreviewActivity.newInstanceUploadProfile(this, data);
      } else if (requestCode == RequestCodes.UPLOAD_PROFILE_PHOTO) {
        showProgressBar(true);

        ApiCallback callback = new ApiCallback() {
          @Override
          public void onSuccess(Object o) {
            // The fetched user replaces the current user first, then the header is refilled from
            // it with the metadata already held.
            Api.getInstance().setCurrentUser((User) o);

            // Set new values for the UI
            mUser = null;
            mUser = Api.getInstance().getCurrentUser();
            mHeader.populate(mUser, mMeta);

            showProgressBar(false);
          }

          @Override
          public void onException(Exception e) {
            showProgressBar(false);
          }
        };

        // These sizes differ from onCreate's: 256 for the picture and 128 for the QR code.
        Map<String, String> params = new HashMap<String, String>();
        params.put(Params.WIDTH.getValue(), String.valueOf(256));
        params.put(Params.HEIGHT.getValue(), String.valueOf(256));
        params.put(Params.QR_SIZE.getValue(), String.valueOf(128));

        // The picker opens only on the signed-in user's own profile, so this username is that
        // user's.
        UserManager.asyncGetInfo(mUser.getUsername(), params, callback);
      }
    }
  }
}
