/*
 * Shows the feed of one neighborhood as a paged list driven by CacheOnScroll and NeighborManager.
 * The neighborhood is identified by the location id that newInstance stores in the arguments.
 * onCreate reads that id and builds the adapter. onActivityCreated injects the list and alert
 * views from this fragment's own view, attaches the adapter and the paging listener, and then
 * shows the loading state. Page 0 replaces the adapter's items and later pages append. Each
 * response or failure passes the adapter's emptiness to AlertLayout.dataChanged.
 */
package com.calnomex.android.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.InjectView;
import butterknife.Views;

import com.calnomex.android.R;
import com.calnomex.android.api.ApiCallback;
import com.calnomex.android.api.request.NeighborManager;
import com.calnomex.android.api.response.ResultArray;
import com.calnomex.android.api.response.neighbor.Neighborhood;
import com.calnomex.android.api.response.neighbor.NeighborhoodFeed;
import com.calnomex.android.ui.adapters.NeighbourhoodAdapter;
import com.calnomex.android.ui.views.AlertLayout;

import io.github.prinovo.aub.CacheOnScroll;

public class NeighborhoodFragment extends BaseFragment {

    @InjectView(R.id.list) ListView mListView;
    @InjectView(R.id.alert_layout) View mAlertLayout;

    private int mId;

    private NeighbourhoodAdapter mAdapter = null;

    /**
     * Packs the location id, the removable flag and canJoin into the arguments bundle under fixed
     * keys.
     */
    public static NeighborhoodFragment newInstance(final Neighborhood location, final boolean canJoin) {
        final NeighborhoodFragment fragment = new NeighborhoodFragment();

        final Bundle bundle = new Bundle();
        bundle.putInt("NEIGHBORHOOD_LOCATION_ID", location.getLocationID());
        bundle.putBoolean("NEIGHBORHOOD_CAN_DELETE", location.isRemovable());
        bundle.putBoolean("NEIGHBORHOOD_CAN_JOIN", canJoin);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);

        final Bundle args = getArguments();
        // Without arguments, mId stays 0 and no adapter is made.
        if (args != null) {
            mId = args.getInt("NEIGHBORHOOD_LOCATION_ID");
            mAdapter = new NeighbourhoodAdapter(getActivity(), mId);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Injects from getView(), so the lookups are limited to this fragment's own inflated
        // layout.
        Views.inject(this, getView());

        mListView.setAdapter(mAdapter);

        mListView.setOnScrollListener(new CacheOnScroll() {
            @Override
            public void cacheOnBackground(final int page) {
                showProgressBar(true);
                NeighborManager.asyncGetNeighborhoodFeeds(mId, page, new ApiCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        final ResultArray<NeighborhoodFeed> result = (ResultArray<NeighborhoodFeed>) response;

                        // Page 0 replaces the feed, and later pages are appended after the
                        // existing items.
                        if (page == 0) {
                            mAdapter.refreshAdapter(result.getResults());
                        } else {
                            mAdapter.addItems(result.getResults());
                        }

                        // Uses the injected alert view, so this callback does not need to look
                        // anything up through the activity.
                        AlertLayout.dataChanged(mAlertLayout, mAdapter.isEmpty());
                        showProgressBar(false);
                    }

                    @Override
                    public void onException(Exception exception) {
                        AlertLayout.dataChanged(mAlertLayout, mAdapter.isEmpty());
                        showProgressBar(false);
                    }
                });
            }
        });

        // Runs after the listener is attached, so it relies on page responses arriving later; a
        // result delivered before this line would be hidden behind the loading state.
        AlertLayout.showLoading(mAlertLayout);
    }
}
