/*
 * Binds the R.id.list view from source into the target's mListView field. reset sets that field
 * back to null.
 */
package com.calnomex.android.ui.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.Views;

import com.calnomex.android.R;

public class ProximityListFragment$$ViewInjector {
  public static void inject(Views.Finder finder, ProximityListFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.list);
    target.mListView = (ListView) view;
  }

  public static void reset(ProximityListFragment target) {
    target.mListView = null;
  }
}
