/*
 * View that inflates the user publication layout into itself when created from XML; only the
 * attribute-set constructor exists, so it needs attributes to be built.
 */
package com.calnomex.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.calnomex.android.R;

public class UserPublication extends RelativeLayout {
    private static final String TAG = "UserPublication";


    public UserPublication(Context context, AttributeSet attrs) {
        super(context, attrs);

        View.inflate(context, R.layout.view_user_publication, this);
    }
}
