/*
 * Shows three pages (friends, pending requests and suggestions) in a ViewPager that is kept in
 * step with three action bar tabs. onActivityCreated binds the pager, installs
 * SectionsPagerAdapter and then rebuilds the tabs. Selecting a tab moves the pager, and selecting
 * a page moves the tab, so the adapter's positions 0 to 2 must follow the order in which the tabs
 * are added. Each of the two nested section fragments fetches its list once when its view is
 * created. When that request ends, it hands the adapter's emptiness to AlertLayout.dataChanged and
 * hides the progress bar.
 */
package com.calnomex.android.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.InjectView;
import butterknife.Views;

import com.calnomex.android.R;
import com.calnomex.android.api.ApiCallback;
import com.calnomex.android.api.request.Api;
import com.calnomex.android.api.request.FriendManager;
import com.calnomex.android.api.request.InterestManager;
import com.calnomex.android.api.response.FriendRequest;
import com.calnomex.android.api.response.ResultArray;
import com.calnomex.android.api.response.interest.PersonOfInterest;
import com.calnomex.android.ui.adapters.FriendRequestAdapter;
import com.calnomex.android.ui.adapters.PeopleOfInterestAdapter;
import com.calnomex.android.ui.views.AlertLayout;

public class FriendsFragment extends BaseFragment implements
        ActionBar.TabListener,
        ViewPager.OnPageChangeListener {

    public static final String TAG = "FriendsFragment";

    /**
     * Built in onActivityCreated, so it is null until then and is replaced each time the activity
     * is created again.
     */
    SectionsPagerAdapter mSectionsPagerAdapter;

    @InjectView(R.id.pager) ViewPager mViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pager, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Uses the activity as the lookup source, so R.id.pager is searched in the activity's
        // whole view hierarchy; this must run before mViewPager is used below.
        Views.inject(this, getBaseActivity());
        setTitle(R.string.title_friends);

        mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // A limit of 3 pages on each side with only 3 pages keeps every page alive once built, so
        // swiping back does not recreate a section fragment and run its fetch again.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setOnPageChangeListener(this);

        final ActionBar bar = getSupportActionBar();
        // Clears any tabs left on the shared action bar, so a repeat of onActivityCreated does not
        // add a second set of three.
        bar.removeAllTabs();
        bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        // Tabs are added in adapter order, because onTabSelected uses tab.getPosition() directly
        // as the page index.
        bar.addTab(bar.newTab().setText(R.string.title_friends).setTabListener(this));
        bar.addTab(bar.newTab().setText(R.string.friend_pending).setTabListener(this));
        bar.addTab(bar.newTab().setText(R.string.friend_suggestions).setTabListener(this));
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        mViewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // This selects the matching tab, which calls onTabSelected. That asks the pager for the
        // page it is already showing, so the back-and-forth stops there.
        getSupportActionBar().setSelectedNavigationItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * It is a non-static inner class, so getPageTitle can call the enclosing fragment's getString.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this only when it holds no fragment for the position yet. Any
         * position other than 0, 1 or 2 returns null, and getCount keeps positions inside that
         * range.
         */
        @Override
        public final Fragment getItem(int position) {
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new FriendsListFragment();
                    break;
                case 1:
                    fragment = new FriendRequestsSectionFragment();
                    break;
                case 2:
                    fragment = new PossibleFriendsSectionFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Must equal both the number of cases in getItem and the number of tabs added in
            // onActivityCreated.
            return 3;
        }

        @Override
        public final CharSequence getPageTitle(final int position) {
            String title;
            switch (position) {
                case 0:
                    title = getString(R.string.title_friends);
                    break;
                case 1:
                    title = getString(R.string.friend_pending);
                    break;
                case 2:
                    title = getString(R.string.friend_suggestions);
                    break;
                default:
                    // Reached only for a position outside 0 to 2, which getCount never produces.
                    title = "Error";
                    break;
            }

            return title;
        }
    }

    /**
     * A static nested fragment with a no-argument constructor, so the fragment manager can
     * recreate it without an outer FriendsFragment instance.
     */
    public static class FriendRequestsSectionFragment extends BaseFragment {

        private FriendRequestAdapter mAdapter;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final View layout = inflater.inflate(R.layout.list, null);

            // A new adapter is made on every view creation, so addItems in the callback always
            // starts from an empty list.
            mAdapter = new FriendRequestAdapter(getActivity());

            final ListView lv = (ListView) layout.findViewById(R.id.list);
            lv.setAdapter(mAdapter);

            // Runs on every onCreateView, and there is no paging or refresh after this single
            // call.
            FriendManager.asyncGetFriendRequests(0, null, new ApiCallback() {
                @Override
                public void onSuccess(Object response) {
                    final ResultArray<FriendRequest> result = (ResultArray<FriendRequest>) response;
                    mAdapter.addItems(result.getResults());
                    AlertLayout.dataChanged(layout, mAdapter.isEmpty());
                    showProgressBar(false);
                }

                @Override
                public void onException(Exception exception) {
                    // On failure, the adapter is still empty, so dataChanged gets true and the
                    // view shows its empty state instead of loading.
                    AlertLayout.dataChanged(layout, mAdapter.isEmpty());
                    showProgressBar(false);
                }
            });

            // The loading state stays until the request ends and dataChanged replaces it.
            AlertLayout.showLoading(layout);

            return layout;
        }
    }

    /**
     * Same fetch-once pattern as the requests section. Here the loading state is set after the
     * request starts and before the adapter is attached.
     */
    public static class PossibleFriendsSectionFragment extends BaseFragment {

        private PeopleOfInterestAdapter mAdapter;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final View layout = inflater.inflate(R.layout.list, null);

            mAdapter = new PeopleOfInterestAdapter(getActivity());

            // Requests the people of interest for the signed-in user's id, passing an empty string
            // as the second argument.
            InterestManager.asyncGetPeopleOfInterest(Api.getInstance().getCurrentUserId(), "", new ApiCallback() {
                @Override
                public void onSuccess(Object response) {
                    final ResultArray<PersonOfInterest> result = (ResultArray<PersonOfInterest>) response;
                    mAdapter.addItems(result.getResults());
                    AlertLayout.dataChanged(layout, mAdapter.isEmpty());
                    showProgressBar(false);
                }

                @Override
                public void onException(Exception exception) {
                    AlertLayout.dataChanged(layout, mAdapter.isEmpty());
                    showProgressBar(false);
                }
            });

            // Runs after the request is started, so it relies on the callback arriving only after
            // this method returns; a result delivered earlier would be covered by the loading
            // state.
            AlertLayout.showLoading(layout);

            final ListView lv = (ListView) layout.findViewById(R.id.list);
            lv.setAdapter(mAdapter);

            return layout;
        }
    }
}
