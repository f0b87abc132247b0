package com.calnomex.android.ui.activities;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.calnomex.android.R;
import com.calnomex.android.core.ProximityManager;
import com.calnomex.android.ui.views.AlertLayout;

/**
 * Searches nearby places through ProximityManager. A search starts from an ACTION_SEARCH intent or
 * from the action bar SearchView.
 */
public class SearchPlaceActivity extends Activity implements SearchView.OnQueryTextListener {
  private static final String TAG = "SearchPlaceActivity";

  ProximityManager mProximityManager;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.alert_layout);
    AlertLayout.showLoading(findViewById(R.id.alert_layout));
    mProximityManager = ProximityManager.getInstance(getApplication());

    Intent intent = getIntent();
    // Only ACTION_SEARCH intents start a search. The text comes from SearchManager.QUERY.
    if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
      String query = intent.getStringExtra(SearchManager.QUERY);
      Log.d("SEARCH", query);
      // Reuses the path a typed submit takes, so both searches behave the same.
      this.onQueryTextSubmit(query);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.proximity, menu);

    MenuItem searchItem = menu.findItem(R.id.action_search_place);

    // Get the SearchView and set the searchable configuration
    SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
    SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

    // The action view can be missing, in which case the menu works without search.
    if (searchView != null) {
      searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
      searchView.setIconifiedByDefault(false); // Do not iconify the widget; expand it by default
      searchView.setOnQueryTextListener(this);
    }

    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onQueryTextSubmit(String s) {
    Log.d("SEARCH", s);
    mProximityManager.searchNearbyPlaces(s);
    // The places show on the proximity screen beneath, so this screen closes.
    finish();

    // Returning true marks the submit as handled, so SearchView does not also fire its own search
    // intent.
    return true;
  }

  @Override
  public boolean onQueryTextChange(String s) {
    // Returning false leaves text changes to SearchView's default handling.
    return false;
  }
}
