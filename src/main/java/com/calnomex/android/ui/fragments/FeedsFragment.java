/*
 * Shows a feed in an expandable list, one group per shuffle feed, and the click handler keeps at
 * most one group open. Scrolling requests more groups page by page. Opening a group loads its
 * filtered entries with the group's first filter option and fills the action bar's list navigation
 * with that group's options; picking an option reloads the same group with it. mCurrentGroup ties
 * the spinner to the open group. Collapsing restores the normal title bar and empties the spinner,
 * so the next opened group can fill it.
 */
package com.calnomex.android.ui.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.calnomex.android.R;
import com.calnomex.android.api.ApiCallback;
import com.calnomex.android.api.request.InterestManager;
import com.calnomex.android.api.response.ResultArray;
import com.calnomex.android.api.response.interest.FeedFilterOption;
import com.calnomex.android.api.response.interest.FilteredShuffleFeed;
import com.calnomex.android.api.response.interest.ShuffleFeed;
import com.calnomex.android.ui.adapters.FeedsAdapter;
import com.calnomex.android.ui.views.AlertLayout;

import io.github.prinovo.aub.CacheOnScroll;
import io.github.prinovo.aub.adapters.BoilerplateSpinnerAdapter;

@SuppressWarnings("ConstantConditions")
public class FeedsFragment extends BaseFragment implements ActionBar.OnNavigationListener, ExpandableListView.OnGroupExpandListener, ExpandableListView.OnGroupCollapseListener {
    private static final String TAG = "FeedsFragment";

    private ExpandableListView elv;
    private FeedsAdapter mAdapter;
    private BoilerplateSpinnerAdapter<FeedFilterOption> mSpinnerAdapter;
    /**
     * Index of the group last expanded; it is -1 until the first expansion, and the filter spinner
     * reloads this group.
     */
    private int mCurrentGroup = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Rows are new, non-selectable TextViews that show each option's name at 55 px high;
        // convertView is not reused, and drop-down rows are built the same way.
        mSpinnerAdapter = new BoilerplateSpinnerAdapter<FeedFilterOption>() {

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                return getView(position, convertView, parent);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView t = new TextView(parent.getContext());
                t.setTextIsSelectable(false);
                t.setText(mData.get(position).getName());
                t.setHeight(55);
                t.setGravity(Gravity.LEFT);
                return t;
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feeds, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setTitle(R.string.title_feeds);

        // The alert layout and the list are looked up through the activity, not through this
        // fragment's own view.
        AlertLayout.showLoading(mActivity.findViewById(R.id.alert_layout));

        elv = (ExpandableListView) mActivity.findViewById(R.id.data_list);
        mAdapter = new FeedsAdapter();
        elv.setAdapter(mAdapter);

        elv.setOnGroupExpandListener(this);
        elv.setOnGroupCollapseListener(this);

        // Place the group indicator at the right edge once the list is laid out
        ViewTreeObserver vto = elv.getViewTreeObserver();
        // This runs on every layout pass. The indicator takes the rightmost 60 px, e.g. 660 to 720
        // for a 720 px wide list.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // setIndicatorBoundsRelative exists only from API 18 (JELLY_BEAN_MR2), so older
                // releases use the absolute form.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    elv.setIndicatorBounds(elv.getWidth() - 60, elv.getWidth());
                } else {
                    elv.setIndicatorBoundsRelative(elv.getWidth() - 60, elv.getWidth());
                }
            }
        });

        elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                boolean expanded = elv.isGroupExpanded(groupPosition);
                int count = mAdapter.getGroupCount();
                // Collapses all groups, then opens the tapped one unless it was the open one. The
                // list's own handling would expand with positions from before the collapse, so
                // the click is consumed; expandGroup fires onGroupExpand, which loads the updates.
                for (int i = 0; i < count; i++) {
                    elv.collapseGroup(i);
                }
                if (!expanded) {
                    elv.expandGroup(groupPosition);
                }
                return true;
            }
        });

        // Each page the scroll helper asks for is fetched and its groups appended; a null response
        // adds nothing. Either outcome updates the empty state and hides the progress.
        elv.setOnScrollListener(new CacheOnScroll() {

            @Override
            public void cacheOnBackground(int page) {
                showProgressBar(true);
                InterestManager.asyncGetShuffleFeeds(page, null, new ApiCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        if (response != null) {
                            ResultArray<ShuffleFeed> result = (ResultArray) response;
                            mAdapter.addGroups(result.getResults());
                        }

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

    private void downloadFilteredFeeds(final int groupPosition, String filter) {
        mAdapter.getGroup(groupPosition).getFilteringOptions();
        // Entries are fetched for the group's user and the chosen filter.
        final int userId = mAdapter.getGroup(groupPosition).getUser().getID();
        InterestManager.asyncGetFilteredShuffleFeeds(userId, filter, 0, null, new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                ResultArray<FilteredShuffleFeed> feeds = (ResultArray) response;
                mAdapter.setChildren(groupPosition, feeds.getResults());
                showProgressBar(false);
                // The spinner is filled only while it is empty, which after a collapse means the
                // first load for a newly opened group, and only if that group is still open when
                // the reply comes. For example, picking a filter reloads the children but keeps
                // the options already shown.
                if (mSpinnerAdapter.getCount() == 0) {
                    if (elv.isGroupExpanded(groupPosition)) {
                        mSpinnerAdapter.refreshAdapter(mAdapter.getGroup(groupPosition).getFilteringOptions());
                        getSupportActionBar().setDisplayShowTitleEnabled(false);
                        getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
                        getSupportActionBar().setListNavigationCallbacks(mSpinnerAdapter, FeedsFragment.this);
                    }
                }
            }

            @Override
            public void onException(Exception exception) {
                showProgressBar(false);
            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(int position, long id) {
        // Uses mCurrentGroup, so the selection applies to the group last expanded.
        downloadFilteredFeeds(mCurrentGroup, mSpinnerAdapter.getItem(position).getValue());
        return true;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        showProgressBar(true);
        mCurrentGroup = groupPosition;

        // Requires the group to have at least one filter option; index 0 is the filter for the
        // first load.
        downloadFilteredFeeds(mCurrentGroup, mAdapter.getGroup(groupPosition).getFilteringOptions()[0].getValue());
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        // With the spinner emptied, the next downloadFilteredFeeds for an opened group fills it
        // again with that group's options. In the click handler the collapses run before the
        // expand, so the spinner is reset before the new group loads.
        getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        mSpinnerAdapter.refreshAdapter(null);
    }
}
