/*
 * Copies the drawer ListView and DrawerLayout found by id in source onto a NavigationActivity's
 * fields. Each cast throws ClassCastException if the view under that id has another type.
 */
package com.calnomex.android.ui.activities;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Views;

import com.calnomex.android.R;

@SuppressWarnings("ALL")
public class NavigationActivity$$ViewInjector {
  public static void inject(Views.Finder finder, final NavigationActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.drawer_list);
      target.mDrawerList = (ListView) view;
    view = finder.findById(source, R.id.drawer_layout);
      target.mDrawerLayout = (DrawerLayout) view;
  }

  /**
   * Clears both bound views again, so the activity holds no views after this runs.
   */
  public static void reset(NavigationActivity target) {
    target.mDrawerList = null;
    target.mDrawerLayout = null;
  }
}
