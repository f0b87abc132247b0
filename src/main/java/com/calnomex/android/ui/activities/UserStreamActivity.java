/*
 * Shows the stream of one user, whose id comes from the USER_ID extra that newInstance sets.
 * onCreate sets up the list with a local StreamAdapter, shows the loading state and requests the
 * stream. The callback fills the adapter and updates the alert layout. When the id is not the
 * current user's, the title is changed to name the stream's owner.
 */
package com.calnomex.android.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.calnomex.android.R;
import com.calnomex.android.api.ApiCallback;
import com.calnomex.android.api.request.Api;
import com.calnomex.android.api.request.NeighborManager;
import com.calnomex.android.api.response.ResultArray;
import com.calnomex.android.api.response.neighbor.Stream;
import com.calnomex.android.core.intents.Intents;
import com.calnomex.android.ui.adapters.StreamAdapter;
import com.calnomex.android.ui.views.AlertLayout;

public class UserStreamActivity extends BaseActivity {

    public static void newInstance(Context context, int userId) {
        Intent i = new Intent(context, UserStreamActivity.class);
        i.putExtra("USER_ID", userId);
        context.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list);

        setTitle(R.string.title_my_stream);
        showProgressBar(false);

        final StreamAdapter adapter = new StreamAdapter(true);

        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(adapter);

        AlertLayout.showLoading(findViewById(R.id.alert_layout));

        // A missing extra yields Intents.DEFAULT_INT, which is passed to the request unchecked.
        final int userId = getIntent().getIntExtra("USER_ID", Intents.DEFAULT_INT);
        NeighborManager.asyncGetUserStream(userId, 0, null, new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                ResultArray<Stream> result = (ResultArray<Stream>) response;
                //If we are loading somebody else's feed, show their name in the title
                if (userId != Api.getInstance().getCurrentUserId()) {
                    // The owner's first name is read from the first result's user, so an empty
                    // result falls back to the generic stream title. For example, first name Sam
                    // gives "Sam's " followed by the stream title string.
                    if (result.getNumberOfResults() > 0) {
                        String name = result.getResults()[0].getUser().getFirstName();
                        setTitle(name + "'s " + getString(R.string.title_stream));
                    } else {
                        setTitle(R.string.title_stream);
                    }
                }

                adapter.addItems(result.getResults());
                AlertLayout.dataChanged(findViewById(R.id.alert_layout), adapter.isEmpty());
            }

            @Override
            public void onException(Exception exception) {
                // On failure the title keeps the value set in onCreate; only the loaded or empty
                // state is refreshed.
                AlertLayout.dataChanged(findViewById(R.id.alert_layout), adapter.isEmpty());
            }
        });
    }
}
