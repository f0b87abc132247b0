/*
 * Butter Knife binding for TrendFragment: inject looks up R.id.list in the given source and stores
 * it as the fragment's ListView, and reset nulls that field again.
 */
package com.calnomex.android.ui.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.Views;

import com.calnomex.android.R;

public class TrendFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final com.calnomex.android.ui.fragments.TrendFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.list);
    target.mListView = (ListView) view;
  }

  public static void reset(com.calnomex.android.ui.fragments.TrendFragment target) {
    target.mListView = null;
  }
}
