/*
 * Binds the six views of a comment row holder, each found by id in the given source, to the
 * holder's fields. The ids are those of the publication row layout that CommentsAdapter inflates.
 */
package com.calnomex.android.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

import com.calnomex.android.R;

public class CommentsAdapter$ViewHolder$$ViewInjector {
  public static void inject(Views.Finder finder, final CommentsAdapter.ViewHolder target, Object source) {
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
  }

  /**
   * Sets all six fields back to null so the holder drops its references to the row's views.
   */
  public static void reset(CommentsAdapter.ViewHolder target) {
    target.displayPicture = null;
    target.context = null;
    target.name = null;
    target.message = null;
    target.holla_at = null;
    target.time = null;
  }
}
