/*
 * Lists the current user's neighbors, fetched page by page as the list's scroll listener asks for
 * more. onActivityCreated sets the action bar title, puts the alert layout into its loading state,
 * builds a fresh adapter and attaches the scroll listener. Each page response is appended to the
 * adapter, and the alert layout is told whether the list is still empty. Views are looked up
 * through the hosting activity rather than through this fragment's own view.
 */
package com.calnomex.android.ui.fragments;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calnomex.android.R;
import com.calnomex.android.api.ApiCallback;
import com.calnomex.android.api.request.Api;
import com.calnomex.android.api.request.NeighborManager;
import com.calnomex.android.api.response.ResultArray;
import com.calnomex.android.api.response.neighbor.Neighbor;
import com.calnomex.android.api.response.user.User;
import com.calnomex.android.ui.adapters.NeighborsAdapter;
import com.calnomex.android.ui.views.AlertLayout;

import io.github.prinovo.aub.CacheOnScroll;

public class NeighborsFragment extends BaseFragment {
    ResultArray<Neighbor> aux;
    private ListView mListView;

    private NeighborsAdapter mAdapter = null;
    private int mPage = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity.getSupportActionBar().setTitle(R.string.title_neighbors);

        // Looked up by id across the activity's whole view hierarchy, so this finds the first view
        // there with that id.
        AlertLayout.showLoading(mActivity.findViewById(R.id.alert_layout));

        mListView = (ListView) mActivity.findViewById(R.id.list);
        // A new adapter on each onActivityCreated, so a rebuilt view starts empty and refills from
        // the listener's page requests.
        mAdapter = new NeighborsAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new CacheOnScroll() {

            @Override
            public void cacheOnBackground(int page) {
                showProgressBar(true);

                // The current user is read again on every page request, so each page is fetched
                // for whoever getCurrentUser returns at that moment.
                User user = Api.getInstance().getCurrentUser();
                // The page number from the listener is passed straight to the request.
                NeighborManager.asyncGetNeighbors(user.getID(), "", page, null, new ApiCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        ResultArray<Neighbor> result = (ResultArray) response;
                        mAdapter.addItems(result.getResults());
                        // Both callbacks update the alert layout and hide the progress bar, so the
                        // spinner turned on above is cleared on success and on failure.
                        AlertLayout.dataChanged(mActivity.findViewById(R.id.alert_layout), mAdapter.isEmpty());
                        showProgressBar(false);
                    }

                    @Override
                    public void onException(Exception exception) {
                        AlertLayout.dataChanged(mActivity.findViewById(R.id.alert_layout), mAdapter.isEmpty());
                        showProgressBar(false);
                    }
                });
            }
        });
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }
}
