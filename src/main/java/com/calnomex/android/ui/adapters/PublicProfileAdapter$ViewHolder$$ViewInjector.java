/*
 * Binds the text and icon views of PublicProfileAdapter.ViewHolder by id lookup and cast, and
 * reset clears both; Butter Knife's Views.inject in the holder's constructor leads here.
 */
package com.calnomex.android.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

import com.calnomex.android.R;

public class PublicProfileAdapter$ViewHolder$$ViewInjector {
  public static void inject(Views.Finder finder, final PublicProfileAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.text);
    target.text = (TextView) view;
    view = finder.findById(source, R.id.icon);
    target.icon = (ImageView) view;
  }

  public static void reset(PublicProfileAdapter.ViewHolder target) {
    target.text = null;
    target.icon = null;
  }
}
