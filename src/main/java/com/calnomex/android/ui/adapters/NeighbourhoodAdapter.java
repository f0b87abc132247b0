/*
 * Shows a neighborhood's feed as rows with the poster's picture, name, holla-at line, content,
 * time and like count. Each bind attaches a context-menu listener offering holla and like. The
 * listener reads the liked state from the feed item and, in onLikeSuccess, flips that state, moves
 * the total by one and rewrites the count on the holder. Tapping the picture opens the poster's
 * public profile.
 */
package com.calnomex.android.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.calnomex.android.R;
import com.calnomex.android.api.request.InterestManager;
import com.calnomex.android.api.response.neighbor.NeighborhoodFeed;
import com.calnomex.android.ui.activities.PublicProfileActivity;
import com.calnomex.android.ui.events.ContextOnClick;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import io.github.prinovo.aub.adapters.BoilerplateArrayAdapter;

public class NeighbourhoodAdapter extends BoilerplateArrayAdapter<NeighborhoodFeed> {
    Context mContext;
    private int neighborhood;

    public NeighbourhoodAdapter(Context ctx, int neighborhood) {
        mContext = ctx;
        this.neighborhood = neighborhood;
    }

    @Override
    public View getView(final int elemPosition, View convertView, final ViewGroup parent) {
        View row = null;
        if(mData.size()==0){
            return row;
        }
        final ViewHolder holder;

        if (convertView == null) {
            row = View.inflate(parent.getContext(), R.layout.view_user_publication, null);
            holder = new ViewHolder(row);

            row.setTag(holder);
        } else {
            row = convertView;
            holder = (ViewHolder) row.getTag();
        }

        // bind the feed item
        final NeighborhoodFeed neighborhoodFeed = mData.get(elemPosition);

        UrlImageViewHelper.setUrlDrawable(holder.displayPicture, neighborhoodFeed.getUser().getProfileImage());
        // Built anew on every bind, so the listener captures this row's feed item and holder.
        ContextOnClick clicker = new ContextOnClick(neighborhoodFeed.getUser(), row){

            @Override
            public void configure() {
                mShowHolla = true;
                mShowLike = true;
            }

            @Override
            public boolean getLike() {
             return neighborhoodFeed.getUserLiked();
            }

            @Override
            public void onLike() {
                // Sends the like request for this item's id. The local flag and total change in
                // onLikeSuccess, not here.
                like(neighborhoodFeed.getID(), InterestManager.Like.STATUS, parent.getContext());
            }

            @Override
            public void onLikeSuccess() {
                // The flag flips first, then the total moves the same way. From not liked with 10
                // likes, the item becomes liked with 11, and a second success returns it to 10.
                neighborhoodFeed.setUserLiked(!neighborhoodFeed.getUserLiked());
                notifyDataSetChanged();
                if(neighborhoodFeed.getUserLiked()){
                    neighborhoodFeed.setTotalLikes(neighborhoodFeed.getTotalLikes()+1);
                }else{
                    neighborhoodFeed.setTotalLikes(neighborhoodFeed.getTotalLikes()-1);
                }
                // The count and the likes string are joined with one space, giving for example 11
                // followed by the likes label.
                holder.likes.setText(neighborhoodFeed.getTotalLikes()+" "+parent.getContext().getString(R.string.likes));


            }
        };

        holder.holla_at.setText(parent.getContext().getString(R.string.holla_at) + neighborhoodFeed.getUser().getUsername());
        holder.context.setVisibility(View.VISIBLE);
        holder.context.setOnClickListener(clicker);
        holder.name.setText(neighborhoodFeed.getUser().getName());
        holder.time.setText(neighborhoodFeed.getTime());
        holder.message.setText(neighborhoodFeed.getContent());
        // Made visible on each bind. The other adapters that use this layout do not touch the
        // likes area.
        holder.likesLayout.setVisibility(View.VISIBLE);
        holder.likes.setText(neighborhoodFeed.getTotalLikes()+" "+parent.getContext().getString(R.string.likes));
        holder.displayPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up by position at tap time, so the click reads whatever mData
                // holds at that index then.
                PublicProfileActivity.newInstance(v.getContext(),mData.get(elemPosition).getUser().getUsername());
            }
        });

        return row;
    }

    static class ViewHolder {
        @InjectView(R.id.publication_display_picture)
        ImageView displayPicture;

        @InjectView(R.id.publication_likes)
        TextView likes;

        @InjectView(R.id.publication_context_button) ImageView context;
        @InjectView(R.id.publication_username) TextView name;
        @InjectView(R.id.publication_message) TextView message;
        @InjectView(R.id.publication_holla_at) TextView holla_at;
        @InjectView(R.id.publication_timeDate) TextView time;
        @InjectView(R.id.publication_likes_layout) View likesLayout;

        public ViewHolder(View view) {

            Views.inject(this, view);
        }
    }



}
