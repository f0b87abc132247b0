/*
 * Binds the view with id R.id.list in the source to the fragment's mListView field, and reset sets
 * that field back to null.
 */
package com.calnomex.android.ui.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.Views;

import com.calnomex.android.R;

public class InteractionsFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final InteractionsFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.list);
    target.mListView = (ListView) view;
  }

  public static void reset(InteractionsFragment target) {
    target.mListView = null;
  }
}
