/*
 * Binds the eight views of a neighborhood feed row to NeighbourhoodAdapter.ViewHolder by resource
 * id, including the likes area and its count. inject must run before the holder is used, and reset
 * sets all eight fields back to null.
 */
package com.calnomex.android.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

import com.calnomex.android.R;

public class NeighbourhoodAdapter$ViewHolder$$ViewInjector {
  /**
   * Each view is found in source through the finder. The likes layout is kept as a plain View
   * because only its visibility is changed, while the others are cast to their widget types.
   */
  public static void inject(Views.Finder finder, final NeighbourhoodAdapter.ViewHolder target, Object source) {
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
    target.holla_at = (TextView) view;
    view = finder.findById(source, R.id.publication_timeDate);
    target.time = (TextView) view;
    view = finder.findById(source, R.id.publication_likes_layout);
    target.likesLayout = view;
    view = finder.findById(source, R.id.publication_likes);
    target.likes = (TextView) view;
  }

  public static void reset(NeighbourhoodAdapter.ViewHolder target) {
    target.displayPicture = null;
    target.context = null;
    target.name = null;
    target.message = null;
    target.holla_at = null;
    target.time = null;
    target.likesLayout = null;
    target.likes = null;
  }
}
