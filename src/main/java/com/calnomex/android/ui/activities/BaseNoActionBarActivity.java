/*
 * Requests a window without a title bar after the base setup, so the screens built on it show
 * their layouts with no action bar above.
 */
package com.calnomex.android.ui.activities;

import android.os.Bundle;
import android.view.Window;

/**
 * Base of the screens shown without an action bar: sign-in, sign-up and the forgotten password.
 * They are injected like every other screen.
 */
public class BaseNoActionBarActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection and the locale are set up here first.
        super.onCreate(savedInstanceState);
        // Must come before the subclass sets its content, which builds the window decor.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
