/*
 * Shows the trending terms for one location. newInstance stores the location id in the arguments
 * and onCreate reads it back. onCreateView then binds the list, attaches a TrendsAdapter, shows
 * the loading state and starts an asynchronous trend request whose callback fills the adapter and
 * updates the alert view. Tapping a row opens TrendActivity for that term and the same location.
 */
package com.calnomex.android.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;
import butterknife.Views;

import com.calnomex.android.R;
import com.calnomex.android.api.ApiCallback;
import com.calnomex.android.api.request.InterestManager;
import com.calnomex.android.api.response.ResultArray;
import com.calnomex.android.ui.activities.TrendActivity;
import com.calnomex.android.ui.adapters.TrendsAdapter;
import com.calnomex.android.ui.views.AlertLayout;

public class TrendFragment extends BaseFragment implements AdapterView.OnItemClickListener
{

	TrendsAdapter mAdapter;

	@InjectView(R.id.list)
	ListView mListView;

	private int mLocationId;

	public static TrendFragment newInstance(int locationId)
	{
		TrendFragment fragment = new TrendFragment();
		Bundle args = new Bundle();
		args.putInt("LOCATION_ID", locationId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle saved)
	{
		super.onCreate(saved);
		// The key must match the one written in newInstance; a fragment made without newInstance
		// has no arguments and fails here.
		mLocationId = getArguments().getInt("LOCATION_ID");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		final View view = inflater.inflate(R.layout.list, null);
		// Injection must come first, since mListView is null until it runs.
		Views.inject(this, view);

		mAdapter = new TrendsAdapter(getActivity(), mLocationId);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);

		InterestManager.asyncGetInterestTrends(mLocationId, 0, new ApiCallback()
		{

			@Override
			public void onSuccess(Object result)
			{
				// The callback result is assumed to be a ResultArray of trend strings. They replace
				// the list, which a reply still pending from an earlier view may have filled.
				ResultArray<String> data = (ResultArray<String>) result;
				mAdapter.refreshAdapter(data.getResults());

				AlertLayout.dataChanged(view, mAdapter.isEmpty());
				showProgressBar(false);
			}

			@Override
			public void onException(Exception e)
			{
				// On failure the adapter keeps whatever it held, so the alert reflects that
				// earlier content.
				AlertLayout.dataChanged(view, mAdapter.isEmpty());
				showProgressBar(false);
			}
		});
		AlertLayout.showLoading(view);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The position indexes the adapter's current items.
		String trend = mAdapter.getItem(position);
		TrendActivity.newInstance(mActivity, trend, mLocationId);
	}

}
