/*
 * An alert-dialog builder whose localized Yes and No buttons both report to the one listener
 * passed in. That listener tells them apart by its button argument, positive or negative.
 */
package com.calnomex.android.ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.calnomex.android.R;

public class YesNoDialog {

    private static final String TAG = YesNoDialog.class.getSimpleName();

    public static class Builder extends AlertDialog.Builder {

        public Builder(Context context, DialogInterface.OnClickListener listener) {
            super(context);
            setPositiveButton(R.string.yes, listener);
            setNegativeButton(R.string.no, listener);
        }
    }
}
