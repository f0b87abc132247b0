/*
 * Common setup for every screen. onCreate injects dependencies through HollaApplication and then
 * applies the language preference to this activity's resources. Each later setContentView triggers
 * view injection through onContentChanged. showProgressBar builds one small spinner per activity
 * on first use and then only toggles it as the action bar's custom view.
 */
package com.calnomex.android.ui.activities;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.ProgressBar;

import butterknife.Views;

import com.calnomex.android.R;
import com.calnomex.android.core.HollaApplication;

import java.util.Locale;

/**
 * Base of the app's screens. It injects the activity's fields through the application's object
 * graph, injects its views once content is set, and shows a busy indicator in the action bar.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Created on the first showProgressBar call that finds an action bar, then reused.
     */
    private ProgressBar mProgressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Subclasses must call super.onCreate before touching @Inject fields, as they are filled
        // here.
        super.onCreate(savedInstanceState);
        // Dagger refuses any class missing from HollaModule's injects, so every subclass that runs
        // must be listed there.
        ((HollaApplication) getApplication()).inject(this);

        // The language chosen in LanguagePreferenceActivity when the system's is to be ignored,
        // else the system's. Each screen sets it, as the app relaunches in the same process.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A copy of the current configuration, so only the locale is replaced.
        Configuration config = new Configuration(getResources().getConfiguration());
        // With the ignore flag set but no stored language, the default locale's language is used,
        // e.g. "en".
        config.locale = preferences.getBoolean(getString(R.string.pref_lang_ignore_android), false)
                ? new Locale(preferences.getString(getString(R.string.pref_lang), Locale.getDefault().getLanguage()))
                : Resources.getSystem().getConfiguration().locale;
        // Runs in onCreate before any subclass sets its content, so inflated text already uses the
        // chosen locale.
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    /**
     * Runs after each setContentView. Subclasses use their @InjectView fields right after it
     * without injecting them. A class without an injector of its own gets its superclass's.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        Views.inject(this);
    }

    /**
     * AppCompat's indeterminate progress feature does nothing, so the indicator is a small
     * ProgressBar set as the action bar's custom view. Without an action bar nothing shows.
     */
    public void showProgressBar(boolean show) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (mProgressBar == null) {
                // progressBarStyleSmall gives the small indeterminate spinner.
                mProgressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleSmall);
                actionBar.setCustomView(mProgressBar,
                        new ActionBar.LayoutParams(Gravity.END | Gravity.CENTER_VERTICAL));
            }
            // Only the display flag changes, so repeated calls with the same value change nothing
            // and the spinner is never rebuilt.
            actionBar.setDisplayShowCustomEnabled(show);
        }
    }
}
