/*
 * Settings screen for the app language. It shows the chosen language as the preference summary. It
 * also remembers the language and the ignore-Android-language flag as they were when the screen
 * opened. On Back it compares them with the stored values, and if either changed it relaunches the
 * app's launch activity in a cleared task so the new language takes effect. Otherwise Back works
 * as usual.
 */
package com.calnomex.android.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.calnomex.android.R;

@SuppressWarnings("deprecation")
public final class LanguagePreferenceActivity extends PreferenceActivity {

    /**
     * Language value as it was when the screen opened; null if none was stored.
     */
    private String mOldLang;

    private Boolean mOldIgnore;
    private Boolean mPreferenceChanged = false;

    /**
     * Shared by every bound preference. It writes the new value into the summary and returns true
     * so the change is saved.
     */
    private static Preference.OnPreferenceChangeListener sBindPreferenceSummaryToValueListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object value) {

            String stringValue = value.toString();

            preference.setSummary(stringValue);

            return true;
        }
    };

    /**
     * Attaches the listener and calls it once with the stored value, so the summary is correct
     * before the first change.
     */
    private static void bindPreferenceSummaryToValue(Preference preference) {
        preference.setOnPreferenceChangeListener(sBindPreferenceSummaryToValueListener);

        sBindPreferenceSummaryToValueListener.onPreferenceChange(
                preference,
                PreferenceManager.getDefaultSharedPreferences(preference.getContext())
                        .getString(preference.getKey(), ""));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.preference_lang);

        Preference preference = findPreference(getString(R.string.pref_lang));
        bindPreferenceSummaryToValue(preference);

        // Read after the preferences are loaded; shouldRestart compares later values against this
        // snapshot.
        mOldLang = PreferenceManager.getDefaultSharedPreferences(this)
                .getString(getString(R.string.pref_lang), null);

        mOldIgnore = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean(getString(R.string.pref_lang_ignore_android), false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean retVal = true;
        // Relaunch the app on back when the language settings changed
        if (keyCode == KeyEvent.KEYCODE_BACK && shouldRestart()) {
            Intent i = getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage(getBaseContext().getPackageName());
            // CLEAR_TASK is meant to drop the existing activities so that every screen is rebuilt
            // with the new language.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();
        } else {
            retVal = super.onKeyDown(keyCode, event);
        }

        return retVal;
    }

    private boolean shouldRestart() {
        String newLang = PreferenceManager.getDefaultSharedPreferences(this)
                .getString(getString(R.string.pref_lang), null);

        Boolean newIgnore = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean(getString(R.string.pref_lang_ignore_android), false);

        // Restarts if the ignore flag changed or the language changed. The language check is
        // null-safe: null to null counts as unchanged, null to a value as changed, and two equal
        // strings as unchanged.
        return (mOldIgnore != newIgnore
                || (mOldLang == null ? newLang != null : !mOldLang.equals(newLang)));
    }
}
