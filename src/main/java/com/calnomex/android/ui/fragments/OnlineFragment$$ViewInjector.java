/*
 * Binds the view with id list in the given source to the fragment's mListView; reset sets the
 * field back to null once the view is gone.
 */
package com.calnomex.android.ui.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.Views;

import com.calnomex.android.R;

public class OnlineFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final com.calnomex.android.ui.fragments.OnlineFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.list);
    target.mListView = (ListView) view;
  }

  public static void reset(com.calnomex.android.ui.fragments.OnlineFragment target) {
    target.mListView = null;
  }
}
