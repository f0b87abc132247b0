/*
 * Binds and unbinds the three view fields of PublicProfileHeader: inject looks each id up in
 * source through the finder and casts it to its view type, and reset clears all three to null.
 */
package com.calnomex.android.ui.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

import com.calnomex.android.R;

public class PublicProfileHeader$$ViewInjector {
  public static void inject(Views.Finder finder, final PublicProfileHeader target, Object source) {
    View view;
    view = finder.findById(source, R.id.display_picture);
    target.mDisplayPicture = (ImageView) view;
    view = finder.findById(source, R.id.name);
    target.mName = (TextView) view;
    view = finder.findById(source, R.id.bio);
    target.mBio = (TextView) view;
  }

  public static void reset(PublicProfileHeader target) {
    target.mDisplayPicture = null;
    target.mName = null;
    target.mBio = null;
  }
}
