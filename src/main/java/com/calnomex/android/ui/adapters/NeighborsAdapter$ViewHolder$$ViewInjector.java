/*
 * Binds the name, message, holla-at, time, picture and context-button views of a neighbor row to
 * NeighborsAdapter.ViewHolder by resource id. inject must run before the holder is used, and reset
 * sets all six fields back to null.
 */
package com.calnomex.android.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

import com.calnomex.android.R;

public class NeighborsAdapter$ViewHolder$$ViewInjector {
  /**
   * Every lookup searches source through the finder and casts the result to the matching widget
   * type, so the source must contain all six ids.
   */
  public static void inject(Views.Finder finder, final NeighborsAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.publication_username);
    target.username = (TextView) view;
    view = finder.findById(source, R.id.publication_message);
    target.message = (TextView) view;
    view = finder.findById(source, R.id.publication_holla_at);
    target.hollaAt = (TextView) view;
    view = finder.findById(source, R.id.publication_timeDate);
    target.time = (TextView) view;
    view = finder.findById(source, R.id.publication_display_picture);
    target.displayPicture = (ImageView) view;
    view = finder.findById(source, R.id.publication_context_button);
    target.context = (ImageView) view;
  }

  public static void reset(NeighborsAdapter.ViewHolder target) {
    target.username = null;
    target.message = null;
    target.hollaAt = null;
    target.time = null;
    target.displayPicture = null;
    target.context = null;
  }
}
