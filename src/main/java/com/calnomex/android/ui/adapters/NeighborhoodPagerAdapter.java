package com.calnomex.android.ui.adapters;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.calnomex.android.api.response.ResultArray;
import com.calnomex.android.api.response.location.Location;
import com.calnomex.android.api.response.neighbor.Neighborhood;
import com.calnomex.android.ui.fragments.SearchNeighborhoodFragment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * An extension of the FragmentStatePagerAdapter. Holds one page per neighborhood plus a trailing
 * search page.
 *
 */
public class NeighborhoodPagerAdapter extends FragmentStatePagerAdapter {
    private final ArrayList<Neighborhood> mData = new ArrayList<Neighborhood>();
    NeighborhoodProvider mCallback;
    FragmentManager mFragmentManager;
    String mSearchTitle;
    /**
     * True once a searched neighborhood has been appended as the last entry of mData.
     */
    boolean tempHoodAdded=false;
    boolean changeSearchPosition=false;

    public boolean isTempHoodAdded() {
        return tempHoodAdded;
    }

    public void setTempHoodAdded(boolean tempHoodAdded) {
        this.tempHoodAdded = tempHoodAdded;
        notifyDataSetChanged();
    }

    /**
     * POSITION_NONE makes the pager recreate every page on notifyDataSetChanged. This is needed
     * because adding a neighborhood shifts the search page to a new position.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * A tab shown again, or a screen made again, hands back its earlier pages, which the downloaded
     * list may no longer match (a found page left unjoined is gone). They are dropped, and every
     * page is made anew.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (Fragment page : mFragmentManager.getFragments()) {
            transaction.remove(page);
        }
        transaction.commitNowAllowingStateLoss();
    }

    public static interface NeighborhoodProvider {
        /**
         * create the neighborhood fragment from the api
         */
        Fragment getNeighborhood(Neighborhood neighborhood);
    }

    public NeighborhoodPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public NeighborhoodPagerAdapter(FragmentManager fm, NeighborhoodProvider callback, String searchTabTitle) {
        super(fm);
        mFragmentManager = fm;
        mCallback = callback;
        mSearchTitle = searchTabTitle;
    }

    /**
     * Replaces all neighborhoods. With zero results only the search page remains.
     */
    public void setData(ResultArray<Neighborhood> info) {
        mData.clear();

        if (info.getNumberOfResults() > 0) {
            mData.addAll(Arrays.asList(info.getResults()));
        }

        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        final int count = mData.size();

        // Positions below the list size are neighborhoods. Position equal to the size is the
        // search page.
        if (position < count) {
            Neighborhood neighborhood = mData.get(position);
            return mCallback.getNeighborhood(neighborhood);
        } else {
            return new SearchPage();
        }
    }

    /**
     * The search page. The support library adds only public static fragment classes, so the page
     * is named and hands the chosen location to the adapter of the pager it is shown in (a restored
     * page is shown in a pager with a new adapter).
     */
    public static class SearchPage extends SearchNeighborhoodFragment {
        @Override
        public void onSearchItemClicked(Location location) {
            ((NeighborhoodPagerAdapter) ((ViewPager) getView().getParent()).getAdapter()).onSearchItemClicked(location);
        }
    }

    void onSearchItemClicked(Location location) {
        Neighborhood neighborhood = new Neighborhood();
        neighborhood.setLocationID(location.getID());
        neighborhood.setLocationName(location.getName());

        changeSearchPosition=true;
        // At most one searched neighborhood is kept, because a later search overwrites
        // the last entry.
        if (tempHoodAdded) {
            // replace the temp neighborhood instead of adding another one
            mData.set(mData.size()-1,neighborhood);
        }else{
            tempHoodAdded=true;
            mData.add(neighborhood);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The +1 is the trailing search page, so the count is never below 1.
        return mData.size() + 1;
    }

    /**
     * This controls the page title text
     */
    @Override
    public CharSequence getPageTitle(int position) {
        final int count = mData.size();

        if (position < count) {
            Neighborhood neighborhood = mData.get(position);
            return neighborhood.getLocationName();
        } else {

            return  mSearchTitle;
        }
    }

    /**
     * position must be below the neighborhood count, because the search page has no neighborhood.
     */
    public Neighborhood getNeighborhood(int position){
        return mData.get(position);
    }

    public void removeItem(int position) {
        // The temporary page is always the last neighborhood.
        if (tempHoodAdded && position == mData.size() - 1) {
            tempHoodAdded = false;
        }
        mData.remove(position);
        notifyDataSetChanged();
    }
}
