/*
 * A progress dialog the user cannot dismiss by back press or outside touch, showing an
 * indeterminate spinner; the deleting and uploading dialogs extend it.
 */
package com.calnomex.android.ui.dialogs;

import android.app.ProgressDialog;
import android.content.Context;

public class UiBlockingDialog extends ProgressDialog {

  private static final String TAG = UiBlockingDialog.class.getSimpleName();

  public UiBlockingDialog(Context context) {
    super(context);
    setCancelable(false);
    setIndeterminate(true);
  }
}
