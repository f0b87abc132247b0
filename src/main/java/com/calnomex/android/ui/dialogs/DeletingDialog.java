/*
 * A non-cancellable, indeterminate progress dialog with no title, whose message is the "deleting"
 * string resource.
 */
package com.calnomex.android.ui.dialogs;

import android.content.Context;

import com.calnomex.android.R;

public class DeletingDialog extends UiBlockingDialog {

    private static final String TAG = DeletingDialog.class.getSimpleName();

    public DeletingDialog(Context context) {
        super(context);
        setTitle(null);
        setMessage(context.getString(R.string.deleting));
    }
}
