package com.calnomex.android.ui.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.ProgressBar;

import butterknife.Views;

import com.calnomex.android.core.HollaApplication;

/**
 * Base of the app's screens. It injects the activity's fields through the application's object
 * graph, injects its views once content is set, and shows a busy indicator in the action bar.
 */
public class BaseActivity extends AppCompatActivity {

    private ProgressBar mProgressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dagger refuses any class missing from HollaModule's injects, so every subclass that runs
        // must be listed there.
        ((HollaApplication) getApplication()).inject(this);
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
                mProgressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleSmall);
                actionBar.setCustomView(mProgressBar,
                        new ActionBar.LayoutParams(Gravity.END | Gravity.CENTER_VERTICAL));
            }
            actionBar.setDisplayShowCustomEnabled(show);
        }
    }
}
