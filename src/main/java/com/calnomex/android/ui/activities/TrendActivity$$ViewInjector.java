/*
 * Binds the list view of a TrendActivity from its layout into mListView, and reset clears that
 * field again so the activity no longer refers to it.
 */
package com.calnomex.android.ui.activities;

import android.view.View;
import android.widget.ListView;

import butterknife.Views;

import com.calnomex.android.R;

public class TrendActivity$$ViewInjector {
  public static void inject(Views.Finder finder, final TrendActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.list);
    target.mListView = (ListView) view;
  }

  public static void reset(TrendActivity target) {
    target.mListView = null;
  }
}
