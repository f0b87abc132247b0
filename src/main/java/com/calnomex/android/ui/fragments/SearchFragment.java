/*
 * Lets the user search for users from a SearchView in the options menu and lists the results page
 * by page; tapping a row opens that user's public profile. Submitting a query empties the list and
 * installs a scroll listener that fetches pages for that query through UserManager.asyncSearch.
 * Each page is appended to the adapter. mLatestQuery links these steps: it blocks a resubmit of
 * the same text and drops responses for any query other than the latest.
 */
package com.calnomex.android.ui.fragments;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;
import butterknife.Views;

import com.calnomex.android.R;
import com.calnomex.android.api.ApiCallback;
import com.calnomex.android.api.request.UserManager;
import com.calnomex.android.api.response.ResultArray;
import com.calnomex.android.api.response.user.User;
import com.calnomex.android.ui.activities.PublicProfileActivity;
import com.calnomex.android.ui.adapters.SearchAdapter;
import com.calnomex.android.ui.views.AlertLayout;

import io.github.prinovo.aub.CacheOnScroll;

public class SearchFragment extends BaseFragment implements SearchView.OnQueryTextListener {

    /**
     * One adapter for the fragment's whole life; pages are appended to it and emptied only when a
     * new query is submitted.
     */
    private final SearchAdapter mAdapter = new SearchAdapter();
    @InjectView(R.id.list)
    ListView mList;
    private SearchView mSearchView;
    /**
     * The last submitted query, compared against on resubmit and on every page response.
     */
    private String mLatestQuery;

    public SearchFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Views.inject(this, getView());
        setTitle(R.string.title_search);
        // The alert stays hidden until a search result updates it.
        AlertLayout.hideAlertLayout(getBaseActivity().findViewById(R.id.alert_layout));
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Opens the profile by the username of the row's user.
                PublicProfileActivity.newInstance(getBaseActivity(), mAdapter.getItem(i).getUsername());
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Reuses the proximity menu but hides its clear action, keeping only the search item.
        inflater.inflate(R.menu.proximity, menu);
        menu.findItem(R.id.action_clear_search).setVisible(false);

        // Queries typed into the item's search view reach onQueryTextSubmit.
        mSearchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search_place));
        mSearchView.setOnQueryTextListener(this);
    }

    @Override
    public boolean onQueryTextSubmit(final String s) {
        // The first submit always runs because mLatestQuery starts null. Submitting "ann" twice
        // does nothing the second time, and the list and scroll listener stay as they were.
        if (!s.equals(mLatestQuery)) {
            mLatestQuery = s;
            mAdapter.refreshAdapter(null);
            // The new listener replaces the previous one, so from now on only pages for s are
            // fetched.
            mList.setOnScrollListener(new CacheOnScroll() {
                @Override
                public void cacheOnBackground(int page) {
                    doSearch(s, page);
                }
            });
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning false leaves typing to the SearchView's default handling; requests start only
        // on submit.
        return false;
    }

    private void doSearch(final String query, int page) {
        showProgressBar(true);
        // A zero-length query stops here without sending a request.
        if (query != null && query.length() == 0)
            return;
        UserManager.asyncSearch(query, page, null, new ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                // A page of an earlier query that arrives after a new one was submitted is dropped.
                if (!query.equals(mLatestQuery))
                    return;
                ResultArray<User> usersResult = (ResultArray<User>) object;
                // addItems appends, so each page adds to the ones already shown for this query.
                mAdapter.addItems(usersResult.getResults());
                AlertLayout.dataChanged(mActivity.findViewById(R.id.alert_layout), mAdapter.isEmpty());
                showProgressBar(false);
            }

            @Override
            public void onException(Exception e) {
                // On failure the rows already shown are kept, and the alert reflects whether any
                // exist.
                AlertLayout.dataChanged(mActivity.findViewById(R.id.alert_layout), mAdapter.isEmpty());
                showProgressBar(false);
            }
        });
    }
}
