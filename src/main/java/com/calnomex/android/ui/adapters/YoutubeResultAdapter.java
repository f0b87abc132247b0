/*
 * Binds YouTube search entries to youtube_result_entry rows showing title, view count and a
 * thumbnail. Views are reused when given, but their child views are looked up by id on every bind.
 */
package com.calnomex.android.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnomex.android.R;
import com.calnomex.android.api.response.youtube.YoutubeSearchEntry;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import io.github.prinovo.aub.adapters.BoilerplateArrayAdapter;

public class YoutubeResultAdapter extends BoilerplateArrayAdapter<YoutubeSearchEntry> {
    Context mContext;

    public YoutubeResultAdapter(Context ctx) {
        mContext = ctx;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Inflated with no root, since the list attaches the view itself.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.youtube_result_entry, null);
        }
        YoutubeSearchEntry entry = mData.get(position);

        TextView titleView = (TextView) view.findViewById(R.id.result_title);
        titleView.setText(entry.title.$t);

        TextView viewsView = (TextView) view.findViewById(R.id.result_view_count);
        // Entries without statistics show the no_view_info string; otherwise 1200 views shows
        // "1200 " plus the views string.
        if (entry.yt$statistics == null) {
            viewsView.setText(R.string.no_view_info);
        } else {
            viewsView.setText(entry.yt$statistics.viewCount + " " + mContext.getString(R.string.views));
        }

        ImageView img = (ImageView) view.findViewById(R.id.thumbnail);
        // Uses the second thumbnail, so each entry needs at least two or get(1) throws
        // IndexOutOfBoundsException.
        UrlImageViewHelper.setUrlDrawable(img, entry.media$group.media$thumbnail.get(1).url);

        return view;
    }
}
