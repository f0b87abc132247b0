/*
 * Gives a pager one page per Neighborhood, in list order. Each page is a new
 * NeighborhoodStreamFragment whose "neighborhood_id" argument is the location id as a string, and
 * titles come from location names. The page count is the list size, so hoods added by addHood
 * become new pages.
 */
package com.calnomex.android.ui.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.calnomex.android.api.response.neighbor.Neighborhood;
import com.calnomex.android.ui.fragments.NeighborhoodStreamFragment;

import java.util.ArrayList;
import java.util.Arrays;

public class StreamFragmentPageAdapter extends FragmentPagerAdapter {
    final int PAGE_COUNT = 6;
    ArrayList<Neighborhood> mData = new ArrayList<Neighborhood>();

    public StreamFragmentPageAdapter(FragmentManager fm, Neighborhood[] hoods) {
        super(fm);
        // A null array leaves the pager with no pages.
        if (hoods != null) {
            mData.addAll(Arrays.asList(hoods));
        }
    }

    public void addHood(Neighborhood info){
        mData.add(info);
    }

    @Override
    public Fragment getItem(int pos) {
        NeighborhoodStreamFragment fragment = new NeighborhoodStreamFragment();
        Bundle data = new Bundle();
        // The fragment reads its neighborhood from this argument, so the key and string form must
        // match what it expects.
        data.putString("neighborhood_id", String.valueOf(mData.get(pos).getLocationID()));
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position one past the last neighborhood gets a fixed label instead of a location name.
        if (position == mData.size()) {
            return "Add a Neighbourhood";
        } else {
            return mData.get(position).getLocationName();
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }
}
