/*
 * Shows a list of feed items for one trend in one location, both passed in as intent extras by
 * newInstance. onCreate injects the list view, then reads the extras. If either is missing, it
 * shows a toast and finishes. Otherwise it shows a loading state and requests the feeds. The
 * callback fills the adapter the list already uses, then switches the alert layout to show data or
 * an empty state.
 */
package com.calnomex.android.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.Views;

import com.calnomex.android.R;
import com.calnomex.android.api.ApiCallback;
import com.calnomex.android.api.request.InterestManager;
import com.calnomex.android.api.response.ResultArray;
import com.calnomex.android.api.response.interest.InterestTrendFeed;
import com.calnomex.android.core.intents.Intents;
import com.calnomex.android.ui.adapters.TrendFeedsAdapter;
import com.calnomex.android.ui.views.AlertLayout;

public class TrendActivity extends BaseActivity {

    @InjectView(R.id.list)
    ListView mListView;

    /**
     * Created with the activity so that the callback adds items to the same adapter the list view
     * was given.
     */
    private final TrendFeedsAdapter mAdapter = new TrendFeedsAdapter();

    public static void newInstance(Context context, String trend, int locationId) {
        Intent i = new Intent(context, TrendActivity.class);
        i.putExtra("TREND_KEY", trend);
        i.putExtra("LOCATION_ID", locationId);
        context.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list);

        // Must come after setContentView, because injection looks up R.id.list in the inflated
        // layout; mListView stays null until this runs.
        Views.inject(this);

        String trend = getIntent().getStringExtra("TREND_KEY");
        // Intents.DEFAULT_INT marks a missing location extra, so a real location id equal to that
        // value is also treated as missing.
        int locationKey = getIntent().getIntExtra("LOCATION_ID", Intents.DEFAULT_INT);

        if (trend != null && locationKey != Intents.DEFAULT_INT) {
            setTitle(trend);
            AlertLayout.showLoading(findViewById(R.id.alert_layout));
            mListView.setAdapter(mAdapter);

            // Both success and failure tell the alert layout whether the adapter is empty and hide
            // the progress bar, so a failed first load ends in the empty state rather than
            // loading.
            InterestManager.asyncGetInterestTrendFeeds(locationKey, trend, 0, null, new ApiCallback() {
                @Override
                public void onSuccess(Object o) {
                    ResultArray<InterestTrendFeed> result = (ResultArray<InterestTrendFeed>) o;
                    mAdapter.addItems(result.getResults());
                    AlertLayout.dataChanged(findViewById(R.id.alert_layout), mAdapter.isEmpty());
                    showProgressBar(false);
                }

                @Override
                public void onException(Exception e) {
                    AlertLayout.dataChanged(findViewById(R.id.alert_layout), mAdapter.isEmpty());
                    showProgressBar(false);
                }
            });
        } else {
            Toast.makeText(this, R.string.error_trend_location_key_not_set, Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
