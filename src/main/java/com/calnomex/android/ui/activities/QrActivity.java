/*
 * Shows the signed-in user's QR code full screen. The window drops its title and goes full screen,
 * then the user's info is fetched again with a QR size of 512, and the QR image URL in the
 * response is loaded into the image view. A failed fetch leaves the view without an image.
 */
package com.calnomex.android.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.calnomex.android.R;
import com.calnomex.android.api.ApiCallback;
import com.calnomex.android.api.request.Api;
import com.calnomex.android.api.request.Params;
import com.calnomex.android.api.request.UserManager;
import com.calnomex.android.api.response.user.User;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.HashMap;

/**
 * This activity shows the current user's QR code in full screen.
 */
public class QrActivity extends Activity {
  private static final String TAG = QrActivity.class.getSimpleName();

  public static void newInstance(Activity source) {
    Intent intent = new Intent(source, QrActivity.class);
    source.startActivity(intent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Enables full screen mode
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // Both window changes come before setContentView below; Android rejects requestWindowFeature
    // once content has been set.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);

    setContentView(R.layout.activity_show_qr);

    final ImageView view = (ImageView) findViewById(R.id.loaded_qr);
    HashMap<String, String> params = new HashMap<String, String>();
    params.put(Params.QR_SIZE.getValue(), "512");

    // Only the cached user's username is used here; the QR URL at the requested size comes from
    // the response.
    User user = Api.getInstance().getCurrentUser();
    UserManager.asyncGetInfo(user.getUsername(), params, new ApiCallback() {
      @Override
      public void onSuccess(Object response) {
        User user = (User) response;
        UrlImageViewHelper.setUrlDrawable(view, user.getQrCode());
      }

      @Override
      public void onException(Exception exception) {
      }
    });
  }
}
