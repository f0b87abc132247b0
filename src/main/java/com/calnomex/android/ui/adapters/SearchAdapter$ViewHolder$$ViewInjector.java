/*
 * Binds the six row views of SearchAdapter.ViewHolder by id lookup in the inflated row and a cast
 * to each field's type, and reset sets every field back to null. Butter Knife's Views.inject in
 * the holder's constructor leads here.
 */
package com.calnomex.android.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

import com.calnomex.android.R;

public class SearchAdapter$ViewHolder$$ViewInjector {
  /**
   * hollaAt takes the publication_holla_at view; a view of another type under any id makes the
   * cast throw ClassCastException.
   */
  public static void inject(Views.Finder finder, final SearchAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.publication_display_picture);
    target.displayPicture = (ImageView) view;
    view = finder.findById(source, R.id.publication_context_button);
    target.context = (ImageView) view;
    view = finder.findById(source, R.id.publication_username);
    target.name = (TextView) view;
    view = finder.findById(source, R.id.publication_message);
    target.message = (TextView) view;
    view = finder.findById(source, R.id.publication_holla_at);
    target.hollaAt = (TextView) view;
    view = finder.findById(source, R.id.publication_timeDate);
    target.time = (TextView) view;
  }

  public static void reset(SearchAdapter.ViewHolder target) {
    target.displayPicture = null;
    target.context = null;
    target.name = null;
    target.message = null;
    target.hollaAt = null;
    target.time = null;
  }
}
