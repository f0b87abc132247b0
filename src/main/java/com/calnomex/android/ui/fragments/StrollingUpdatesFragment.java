/*
 * Neighborhood list whose entries each open a NeighborhoodFragment for the whole neighborhood,
 * created with its second flag false.
 */
package com.calnomex.android.ui.fragments;

import android.support.v4.app.Fragment;

import com.calnomex.android.api.response.neighbor.Neighborhood;

public class StrollingUpdatesFragment extends NeighborhoodListFragment
{
	private static final String TAG = "StrollingUpdatesFragment";

	@Override
	public Fragment getNeighborhood(Neighborhood neighborhood)
	{
		return NeighborhoodFragment.newInstance(neighborhood, false);
	}

}
