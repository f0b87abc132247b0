/*
 * Binds the text, badge and icon views of a menu row to NavigationAdapter.ViewHolder by resource
 * id, and reset sets the same three fields back to null.
 */
package com.calnomex.android.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

import com.calnomex.android.R;

public class NavigationAdapter$ViewHolder$$ViewInjector {
  public static void inject(Views.Finder finder, final NavigationAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.menu_item_text);
    target.text = (TextView) view;
    view = finder.findById(source, R.id.notificationCount);
    target.notification = (TextView) view;
    view = finder.findById(source, R.id.menu_item_image_left);
    target.icon = (ImageView) view;
  }

  public static void reset(NavigationAdapter.ViewHolder target) {
    target.text = null;
    target.notification = null;
    target.icon = null;
  }
}
