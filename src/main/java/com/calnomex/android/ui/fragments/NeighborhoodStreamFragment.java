/*
 * Shows the stream of one neighborhood as a paged list, loading the next page from the network
 * whenever the scroll listener asks for more. newInstance writes the location id into the
 * arguments and onCreate reads it back. The adapter and the page counter are fields of the
 * fragment instance, so they outlive a rebuilt view. onActivityCreated injects the list, chooses
 * the loading or content state from what the adapter already holds, and wires the listener whose
 * callbacks append items and update the alert layout.
 */
package com.calnomex.android.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.calnomex.android.api.response.neighbor.Stream;
import com.calnomex.android.core.intents.Intents;
import com.calnomex.android.ui.adapters.StreamAdapter;
import com.calnomex.android.ui.views.AlertLayout;

import io.github.prinovo.aub.CacheOnScroll;

public class NeighborhoodStreamFragment extends BaseFragment {

    @InjectView(R.id.list)
    ListView mListView;

    /**
     * Created with the fragment rather than with the view, so items fetched before a view rebuild
     * are shown again at once.
     */
    private final StreamAdapter mAdapter = new StreamAdapter(false);
    private int mLocationId;
    /**
     * The next page to fetch, kept with the adapter: the scroll listener of a recreated view counts
     * from zero again.
     */
    private int mNextPage;

    public static Fragment newInstance(Neighborhood neighborhood) {
        Fragment fragment = new NeighborhoodStreamFragment();
        Bundle args = new Bundle();
        // This key must match the one onCreate reads. Only the location id is stored, not the
        // whole neighborhood.
        args.putInt("NEIGHBORHOOD_LOCATION_ID", neighborhood.getLocationID());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to Intents.DEFAULT_INT when the arguments carry no location id.
        mLocationId = getArguments().getInt("NEIGHBORHOOD_LOCATION_ID", Intents.DEFAULT_INT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so no container layout parameters are applied to the root
        // view.
        return inflater.inflate(R.layout.list, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Injection happens here rather than in onCreateView, so mListView is set only from this
        // point on.
        Views.inject(this, getView());

        // If items remain from an earlier view, the content is shown straight away instead of the
        // loading state.
        if (mAdapter.getCount() > 0) {
            AlertLayout.hideAlertLayout(getView());
        } else {
            AlertLayout.showLoading(getView());
        }

        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new CacheOnScroll() {
            @Override
            public void cacheOnBackground(int page) {
                // Skipping page 0 when items exist avoids fetching again after the view is
                // recreated; later pages go on from the ones already fetched.
                if (page == 0 && mAdapter.getCount() > 0) {
                    return; //because we already have data
                }
                showProgressBar(true);
                // The post-increment sends the current value and then advances it. On a fresh
                // fragment the first request asks for page 0 and the next for page 1, whatever
                // page number the listener passed.
                NeighborManager.asyncGetStream(mLocationId, mNextPage++, null, new ApiCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        ResultArray<Stream> result = (ResultArray) response;
                        mAdapter.addItems(result.getResults());
                        // Both callbacks make this call, so the alert layout learns whether the
                        // list is empty whether the request succeeded or failed.
                        AlertLayout.dataChanged(getView(), mAdapter.isEmpty());
                        showProgressBar(false);
                    }

                    @Override
                    public void onException(Exception e) {
                        AlertLayout.dataChanged(getView(), mAdapter.isEmpty());
                        showProgressBar(false);
                    }
                });
            }
        });
    }

}
