/*
 * Neighborhood list whose entries each open a TrendFragment built from only that neighborhood's
 * location id.
 */
package com.calnomex.android.ui.fragments;

import android.support.v4.app.Fragment;

import com.calnomex.android.api.response.neighbor.Neighborhood;

public class StrollingTrendingFragment extends NeighborhoodListFragment
{
	private static final String TAG = "StrollingTrendingFragment";

	@Override
	public Fragment getNeighborhood(Neighborhood neighborhood)
	{
		return TrendFragment.newInstance(neighborhood.getLocationID());
	}
}
