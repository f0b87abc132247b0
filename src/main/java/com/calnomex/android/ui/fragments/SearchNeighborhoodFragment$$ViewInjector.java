/*
 * Binds three views by id from source into the target: the query box, the search button and the
 * result list. reset sets all three fields back to null. inject reads its views from source, so it
 * can only run once the fragment's view has been inflated.
 */
package com.calnomex.android.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Views;

import com.calnomex.android.R;

public class SearchNeighborhoodFragment$$ViewInjector {
  public static void inject(Views.Finder finder, SearchNeighborhoodFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.search_query);
    target.mSearchBox = (EditText) view;
    view = finder.findById(source, R.id.search_button);
    target.searchButton = (Button) view;
    view = finder.findById(source, R.id.list);
    target.dataList = (ListView) view;
  }

  public static void reset(SearchNeighborhoodFragment target) {
    target.mSearchBox = null;
    target.searchButton = null;
    target.dataList = null;
  }
}
