/*
 * Binds the six views of an interaction row to the fields of InteractionsAdapter.ViewHolder,
 * looking each one up by resource id. inject must run before any holder field is read, and reset
 * sets every field back to null.
 */
package com.calnomex.android.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

import com.calnomex.android.R;

public class InteractionsAdapter$ViewHolder$$ViewInjector {
  /**
   * Each lookup goes through the finder against source and is cast to the field's widget type, so
   * a source view that lacks one of these ids leaves that field unusable.
   */
  public static void inject(Views.Finder finder, final InteractionsAdapter.ViewHolder target, Object source) {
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

  public static void reset(InteractionsAdapter.ViewHolder target) {
    target.displayPicture = null;
    target.context = null;
    target.name = null;
    target.message = null;
    target.holla_at = null;
    target.time = null;
  }
}
