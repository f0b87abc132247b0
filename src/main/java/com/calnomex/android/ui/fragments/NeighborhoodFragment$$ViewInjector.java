/*
 * Binds R.id.list to the fragment's mListView and R.id.alert_layout to mAlertLayout, and reset
 * sets both fields back to null.
 */
package com.calnomex.android.ui.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.Views;

import com.calnomex.android.R;

public class NeighborhoodFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final NeighborhoodFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.list);
    target.mListView = (ListView) view;
    view = finder.findById(source, R.id.alert_layout);
    target.mAlertLayout = view;
  }

  public static void reset(NeighborhoodFragment target) {
    target.mListView = null;
    target.mAlertLayout = null;
  }
}
