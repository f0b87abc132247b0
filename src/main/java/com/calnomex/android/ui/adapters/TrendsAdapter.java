/*
 * Shows each trend string in its own row_trends row. setData replaces the whole list, and getView
 * inflates a new row on every call rather than reusing convertView.
 */
package com.calnomex.android.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnomex.android.R;

import io.github.prinovo.aub.adapters.BoilerplateArrayAdapter;

import java.util.Arrays;

public class TrendsAdapter extends BoilerplateArrayAdapter<String> {

    Context mContext;
    private int locationId;

    public TrendsAdapter(Context context, int id) {
        this.mContext = context;
        this.locationId = id;
    }

    /**
     * Clears then copies, so newData must be non-null; this method does not itself call
     * notifyDataSetChanged.
     */
    public void setData(String[] newData) {
        mData.clear();
        mData.addAll(Arrays.asList(newData));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating against parent without attaching keeps the row's layout params.
        View createdView = LayoutInflater.from(mContext).inflate(R.layout.row_trends, parent, false);
        TextView name = (TextView) createdView.findViewById(R.id.trend);
        name.setText(mData.get(position));
        return createdView;
    }
}
