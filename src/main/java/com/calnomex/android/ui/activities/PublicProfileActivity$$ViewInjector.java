package com.calnomex.android.ui.activities;

import android.view.View;
import android.widget.ListView;

import butterknife.Views;

import com.calnomex.android.R;

/**
 * Simple helper class that populates {@link com.calnomex.android.ui.activities.PublicProfileActivity} with its annotated fields
 */
public class PublicProfileActivity$$ViewInjector {

  /**
   * Finds R.id.list in source and stores it in mListView. The cast fails if that view is not a
   * ListView.
   */
  public static void inject(Views.Finder finder, final PublicProfileActivity target, Object source) {

    View view;
    // @InjectView for mListView
    view = finder.findById(source, R.id.list);
    target.mListView = (android.widget.ListView) view;
  }

  /**
   * Drops the view reference.
   */
  public static void reset(PublicProfileActivity target) {

    target.mListView = null;
  }
}
