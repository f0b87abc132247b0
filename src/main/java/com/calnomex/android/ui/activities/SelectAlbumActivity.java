/*
 * Lists album names passed in by the caller and returns the one tapped. The names come from the
 * "albums" string array extra, and the tapped name goes back under "album" with RESULT_OK before
 * the screen closes.
 */
package com.calnomex.android.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calnomex.android.R;

public class SelectAlbumActivity extends BaseActivity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.stream_fragment_entry);
    showProgressBar(false);

    // The launching intent must carry extras with an "albums" array; the list shows it in order,
    // so a tapped position indexes straight into it.
    Bundle b = getIntent().getExtras();
    final String[] array = b.getStringArray("albums");

    final ListView lv = (ListView) findViewById(R.id.fragmentListView);
    lv.setAdapter(new AlbumListArray(getApplicationContext(), android.R.layout.simple_list_item_1, array));
    // A light grey, 195 on each of red, green and blue.
    lv.setBackgroundColor(Color.rgb(195, 195, 195));
    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent returnMe = new Intent();
        returnMe.putExtra("album", array[position]);
        setResult(RESULT_OK, returnMe);
        finish();
      }
    });
  }

  /**
   * A plain ArrayAdapter over the names, each shown in the single text view of the item layout.
   */
  private class AlbumListArray extends ArrayAdapter<String> {
    public AlbumListArray(Context context, int textViewResourceId, String[] objects) {
      super(context, textViewResourceId, objects);
    }
  }

}
