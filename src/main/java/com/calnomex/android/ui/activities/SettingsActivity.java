package com.calnomex.android.ui.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.calnomex.android.R;
import com.calnomex.android.api.ApiCallback;
import com.calnomex.android.api.request.UserManager;
import com.calnomex.android.api.response.NotificationSettings;
import com.calnomex.android.api.response.user.UserSettings;
import com.calnomex.android.core.Settings;
import com.calnomex.android.ui.Toasts;

/**
 * Account settings screen. Settings are fetched from the server when it opens, and the whole
 * object is sent back each time it pauses.
 */
public class SettingsActivity extends PreferenceActivity {

	private static final String TAG = SettingsActivity.class.getSimpleName();

	private UserSettings mCurrentSettings;

	/**
	 * A preference value change listener that updates the preference's summary
	 * to reflect its new value.
	 */
	private static OnPreferenceChangeListener sBindPreferenceSummaryToValueListener = new OnPreferenceChangeListener() {
		@Override
		public boolean onPreferenceChange(Preference preference, Object value) {
			// The summary shows the value's toString(). Returning true lets the preference keep
			// the new value.
			String stringValue = value.toString();
			preference.setSummary(stringValue);
			return true;
		}
	};

	/**
	 * Binds a preference's summary to its value. More specifically, when the
	 * preference's value is changed, its summary (line of text below the
	 * preference title) is updated to reflect the value. The summary is also
	 * immediately updated upon calling this method.
	 * 
	 * @see sBindPreferenceSummaryToValueListener
	 */
	private static void bindPreferenceSummaryToValue(Preference preference) {
		// Set the listener to watch for value changes.
		preference.setOnPreferenceChangeListener(sBindPreferenceSummaryToValueListener);

		// Trigger the listener immediately with the preference's current value.
		sBindPreferenceSummaryToValueListener.onPreferenceChange(preference,
            PreferenceManager.getDefaultSharedPreferences(preference.getContext()).getString(preference.getKey(), ""));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The preferences must be inflated first, because every findPreference call below looks up
		// keys from this XML.
		addPreferencesFromResource(R.xml.preferences);

		// Bind the username preference's summary to its value, so the
		// summary is updated whenever the value changes.
		Preference pref = this.findPreference(this.getString(R.string.pref_username));
		// The summary starts as the stored username string, or empty when nothing is stored under
		// that key.
		bindPreferenceSummaryToValue(pref);

		// This dialog cannot be cancelled, so the screen stays blocked until downloadSettings
		// dismisses it in either callback.
		mProgressDialog = new ProgressDialog(this);

		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setTitle(null);
		mProgressDialog.setMessage(getString(R.string.loading_ellipse));
		mProgressDialog.show();

		downloadSettings();

	}

	@Override
	public void onPause() {
		// Runs on every pause, even if nothing changed. The whole mCurrentSettings object is sent,
		// once it has been downloaded.
		super.onPause();
		if (mCurrentSettings == null)
			return;

		//Save settings
		UserManager.asyncSendSettings(mCurrentSettings, new ApiCallback() {
			@Override
			public void onSuccess(Object result) {
				// The server took the name, so the next start loads the user by it.
				new Settings(SettingsActivity.this).setUsername(mCurrentSettings.getUser().getUsername());
				Toast.makeText(SettingsActivity.this, R.string.edited, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onException(Exception ex) {
				Toasts.tryAgain(SettingsActivity.this);
			}
		});
	}

	private ProgressDialog mProgressDialog;

	/**
	 * Enables the username field and binds the six notification checkboxes to the server copy. If
	 * the download fails, the screen closes because it has nothing to edit.
	 */
	private void downloadSettings() {

		UserManager.asyncGetSettings(new ApiCallback() {
			@Override
			public void onSuccess(Object result) {

				//Assign

				mCurrentSettings = (UserSettings) result;

				//
				//ENABLE/DISABLE USERNAME
				//
				findPreference(getString(R.string.pref_username)).setEnabled(mCurrentSettings.isCanChangeUsername());
				findPreference(getString(R.string.pref_username)).setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
					@Override
					public boolean onPreferenceChange(Preference preference, Object newValue) {
						mCurrentSettings.getUser().setUsername((String) newValue);
						return sBindPreferenceSummaryToValueListener.onPreferenceChange(preference, newValue);
					}
				});

				//
				//ASSIGN TOGGLES
				//
				final CheckBoxPreference notifyComments, notifyHollas, notifyLikes, notifyMessages, notifyWaves, notifyFriendRequests;

				// Each key must name a CheckBoxPreference in R.xml.preferences, or the cast or the
				// calls that follow will fail.
				notifyComments = (CheckBoxPreference)findPreference(getString(R.string.pref_notify_comments));
				notifyHollas = (CheckBoxPreference)findPreference(getString(R.string.pref_notify_hollas));
				notifyLikes = (CheckBoxPreference)findPreference(getString(R.string.pref_notify_likes));
				notifyMessages = (CheckBoxPreference)findPreference(getString(R.string.pref_notify_messages));
				notifyWaves = (CheckBoxPreference)findPreference(getString(R.string.pref_notify_waves));
				notifyFriendRequests = (CheckBoxPreference)findPreference(getString(R.string.pref_notify_friend_requests));

				final NotificationSettings settings = mCurrentSettings.getNotificationSettings();

				// Each listener writes the new value straight into mCurrentSettings, and onPause
				// uploads it from there.
				notifyHollas.setChecked(settings.isType1HollaNotifyEmail());
				notifyHollas.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
					@Override
					public boolean onPreferenceChange(Preference preference, Object newValue) {
						mCurrentSettings.getNotificationSettings().setType1HollaNotifyEmail((Boolean)newValue);
						return true;
					}
				});

				notifyLikes.setChecked(settings.isLikesNotifyEmail());
				notifyLikes.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
					@Override
					public boolean onPreferenceChange(Preference preference, Object newValue) {
						mCurrentSettings.getNotificationSettings().setLikesNotifyEmail((Boolean)newValue);
						return true;
					}
				});

				notifyFriendRequests.setChecked(settings.isNeighborFriendRequestNotifyEmail());
				notifyFriendRequests.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
					@Override
					public boolean onPreferenceChange(Preference preference, Object newValue) {
						mCurrentSettings.getNotificationSettings().setNeighborFriendRequestNotifyEmail((Boolean)newValue);
						return true;
					}
				});

				notifyMessages.setChecked(settings.isNeighborMessageNotifyEmail());
				notifyMessages.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
					@Override
					public boolean onPreferenceChange(Preference preference, Object newValue) {
						mCurrentSettings.getNotificationSettings().setNeighborMessageNotifyEmail((Boolean)newValue);
						return true;
					}
				});

				// The keys do not match the field names: comments map to PersonInteract, waves to
				// CalnoMex and hollas to Type1Holla.
				notifyComments.setChecked(settings.isPersonInteractNotifyEmail());
				notifyComments.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
					@Override
					public boolean onPreferenceChange(Preference preference, Object newValue) {
						mCurrentSettings.getNotificationSettings().setPersonInteractNotifyEmail((Boolean)newValue);
						return true;
					}
				});

				notifyWaves.setChecked(settings.isCalnoMexNotifyEmail());
				notifyWaves.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
					@Override
					public boolean onPreferenceChange(Preference preference, Object newValue) {
						mCurrentSettings.getNotificationSettings().setCalnoMexNotifyEmail((Boolean)newValue);
						return true;
					}
				});

				//
				//STOP DIALOG
				//
				mProgressDialog.dismiss();
			}

			@Override
			public void onException(Exception ex) {
				//
				//STOP DIALOG
				//
				mProgressDialog.dismiss();
				// The activity closes so that the unbound toggles are never shown.
				finish();
			}
		});
	}

	public static void newInstance(Activity context) {
		Intent intent = new Intent(context, SettingsActivity.class);
		context.startActivity(intent);
	}
}
