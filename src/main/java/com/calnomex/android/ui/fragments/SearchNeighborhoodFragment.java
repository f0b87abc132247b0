/*
 * Lets the user type a query, press a button to search locations through LocationManager, and pick
 * one result from a list. What happens on a pick is left to subclasses through
 * onSearchItemClicked. The adapter is created in onCreate and attached once the views are bound in
 * onActivityCreated. Each button press replaces the list with one result page.
 */
package com.calnomex.android.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.calnomex.android.R;
import com.calnomex.android.api.ApiCallback;
import com.calnomex.android.api.request.LocationManager;
import com.calnomex.android.api.response.ResultArray;
import com.calnomex.android.api.response.location.Location;
import com.calnomex.android.ui.views.AlertLayout;

import io.github.prinovo.aub.adapters.BoilerplateArrayAdapter;

public abstract class SearchNeighborhoodFragment extends BaseFragment
		implements AdapterView.OnItemClickListener, View.OnClickListener {

	@InjectView(R.id.search_query) EditText mSearchBox;
	@InjectView(R.id.search_button) Button searchButton;
	@InjectView(R.id.list) ListView dataList;

	private SearchAdapter mAdapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here so it already exists when onActivityCreated attaches it to dataList.
		mAdapter = new SearchAdapter();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_search_for_neighborhood, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Views.inject(this, getView());
		// The alert stays hidden until the first search starts.
		AlertLayout.hideAlertLayout(getView());
		dataList.setAdapter(mAdapter);
		dataList.setOnItemClickListener(this);
		searchButton.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
		onSearchItemClicked(mAdapter.getItem(pos));
	}

	/**
	 * Called with the Location from the tapped row.
	 */
	abstract public void onSearchItemClicked(Location location);

	@Override
	public void onClick(View view) {
		// Each press runs one search for the box's full text at page 0. refreshAdapter replaces
		// the list's contents, so results are not appended.
		showProgressBar(true);
		AlertLayout.showLoading(getView());
		LocationManager.asyncSearchLocation(mSearchBox.getText().toString(), 0, null, new ApiCallback() {
			@Override
			public void onSuccess(Object object) {
				ResultArray<Location> locationsResult = (ResultArray<Location>) object;
				mAdapter.refreshAdapter(locationsResult.getResults());
				AlertLayout.dataChanged(getView(), mAdapter.isEmpty());
				showProgressBar(false);
			}

			@Override
			public void onException(Exception e) {
				// On failure the previous results stay, and the alert reflects whether any are
				// left.
				AlertLayout.dataChanged(getView(), mAdapter.isEmpty());
				showProgressBar(false);
			}
		});

	}

	/**
	 * Reads mData from BoilerplateArrayAdapter and inflates a fresh TextView for every row,
	 * ignoring the view passed in for reuse.
	 */
	private class SearchAdapter extends BoilerplateArrayAdapter<Location> {

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			TextView rowView = (TextView) View.inflate(viewGroup.getContext(), R.layout.row_neighborhood_search, null);
			rowView.setText(mData.get(i).getName());
			return rowView;
		}
	}
}
