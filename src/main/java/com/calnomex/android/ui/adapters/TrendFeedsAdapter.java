/*
 * Binds InterestTrendFeed items to recycled view_user_publication rows. Each bind loads the
 * author's avatar from its URL, makes it open that user's public profile, attaches a context menu
 * with the holla option, and fills handle, name, content and date text. Holders are kept as row
 * tags so a recycled row skips the id lookups.
 */
package com.calnomex.android.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.calnomex.android.R;
import com.calnomex.android.api.response.interest.InterestTrendFeed;
import com.calnomex.android.ui.activities.PublicProfileActivity;
import com.calnomex.android.ui.events.ContextOnClick;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import io.github.prinovo.aub.adapters.BoilerplateArrayAdapter;

public class TrendFeedsAdapter extends BoilerplateArrayAdapter<InterestTrendFeed> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row;
        ViewHolder holder;

        // A new row is inflated and tagged with its holder; a recycled one reuses its tag.
        if (convertView == null) {
            row = View.inflate(parent.getContext(), R.layout.view_user_publication, null);
            holder = new ViewHolder(row);
            row.setTag(holder);
        } else {
            row = convertView;
            holder = (ViewHolder) row.getTag();
        }

        final InterestTrendFeed feed = mData.get(position);

        // No placeholder drawable is passed, unlike the stream rows.
        UrlImageViewHelper.setUrlDrawable(holder.displayPicture, feed.getUser().getProfileImage());
        holder.displayPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublicProfileActivity.newInstance(v.getContext(), feed.getUser().getUsername());
            }
        });

        // A fresh listener is built per bind, so a recycled row's button always acts on the feed
        // now shown.
        ContextOnClick contextOnClick = new ContextOnClick(feed.getUser(), row){
            @Override
            public void configure() {
                mShowHolla = true;
            }
        };
        holder.context.setOnClickListener(contextOnClick);

        // Handle text is the holla_at string followed directly by the username.
        String hollaAt = parent.getContext().getString(R.string.holla_at) + feed.getUser().getUsername();
        holder.hollaAt.setText(hollaAt);
        holder.username.setText(feed.getUser().getName());
        // Content and date are set as plain text, not parsed as HTML.
        holder.message.setText(feed.getContent());
        holder.time.setText(feed.getDate());
        return row;
    }

    static class ViewHolder {
        @InjectView(R.id.publication_username) TextView username;
        @InjectView(R.id.publication_holla_at) TextView hollaAt;
        @InjectView(R.id.publication_message) TextView message;
        @InjectView(R.id.publication_timeDate) TextView time;
        @InjectView(R.id.publication_display_picture) ImageView displayPicture;
        @InjectView(R.id.publication_context_button) ImageView context;


        public ViewHolder(View view) {
            Views.inject(this, view);
        }
    }
}
