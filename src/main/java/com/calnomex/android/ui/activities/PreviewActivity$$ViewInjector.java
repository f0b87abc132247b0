/*
 * Copies three views from a layout source into PreviewActivity's fields (inject) and nulls the
 * same fields again (reset).
 */
package com.calnomex.android.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

import com.calnomex.android.R;

public class PreviewActivity$$ViewInjector {
  public static void inject(Views.Finder finder, final com.calnomex.android.ui.activities.PreviewActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.upload_thumbnail);
    // The cast fails if the view found for this id is not an ImageView; the two casts below have
    // the same requirement for their types.
    target.mThumbnail = (ImageView) view;
    view = finder.findById(source, R.id.share_to_stream);
    target.mShare = (TextView) view;
    view = finder.findById(source, R.id.upload_description);
    target.mDescription = (EditText) view;
  }

  public static void reset(com.calnomex.android.ui.activities.PreviewActivity target) {
    target.mThumbnail = null;
    target.mShare = null;
    target.mDescription = null;
  }
}
