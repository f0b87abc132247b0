/*
 * A non-cancellable indeterminate progress dialog, titled with the uploading status and asking the
 * user to wait, built on the blocking base dialog.
 */
package com.calnomex.android.ui.dialogs;

import android.content.Context;

import com.calnomex.android.R;

public class UploadingDialog extends UiBlockingDialog {

  private static final String TAG = UploadingDialog.class.getSimpleName();

  public UploadingDialog(Context context) {
    super(context);
    setTitle(R.string.status_uploading);
    setMessage(context.getString(R.string.wait_uploading));
  }
}
