/*
 * Lets the user search YouTube and hands one chosen result back to the activity that launched this
 * screen. newInstance starts it for a result under RequestCodes.SEARCH_YOUTUBE. The button sends
 * the typed text to YoutubeManager, whose response array replaces the adapter's rows, and a row
 * tap builds the result intent through PreviewActivity and then finishes. The progress indicator
 * shows for each search and is hidden on success or failure.
 */
package com.calnomex.android.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.calnomex.android.R;
import com.calnomex.android.api.ApiCallback;
import com.calnomex.android.api.request.YoutubeManager;
import com.calnomex.android.api.response.youtube.YoutubeSearchEntry;
import com.calnomex.android.core.intents.RequestCodes;
import com.calnomex.android.ui.adapters.YoutubeResultAdapter;

public class SearchYoutubeActivity extends BaseActivity {
  /**
   * Built with this activity as context when the instance is created, and shared by the list and
   * the search callback.
   */
  private final YoutubeResultAdapter mAdapter = new YoutubeResultAdapter(this);

  public static void newInstance(Activity source) {
    Intent intent = new Intent(source, SearchYoutubeActivity.class);
    source.startActivityForResult(intent, RequestCodes.SEARCH_YOUTUBE);
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.search_youtube);

    Button searchBtn = (Button) findViewById(R.id.search_youtube_button);
    final EditText queryView = (EditText) findViewById(R.id.searchQuery);
    final ListView resultsList = (ListView) findViewById(R.id.searchResults);

    resultsList.setAdapter(mAdapter);

    searchBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Every tap starts a new search with the text as typed, empty text included.
        search(queryView.getText().toString());
      }
    });

    resultsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        YoutubeSearchEntry entry = (YoutubeSearchEntry) resultsList.getAdapter().getItem(position);
        Intent data = PreviewActivity.buildResultYoutube(entry);
        // Only a row tap sets RESULT_OK; leaving by back returns Android's default cancelled
        // result.
        setResult(Activity.RESULT_OK, data);
        finish();
      }
    });
  }

  private void search(String query) {
    showProgressBar(true);
    YoutubeManager.asyncSearch(query, new ApiCallback() {
      @Override
      public void onSuccess(Object response) {
        YoutubeSearchEntry[] result = (YoutubeSearchEntry[]) response;
        // The new array replaces the previous results in the list.
        mAdapter.refreshAdapter(result);

        showProgressBar(false);
      }

      @Override
      public void onException(Exception exception) {
        showProgressBar(false);
      }
    });
  }
}
