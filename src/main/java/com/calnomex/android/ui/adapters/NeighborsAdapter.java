/*
 * Lists neighbors as rows showing a picture, name and holla-at line. It reuses the publication row
 * layout, with its time and holla-at fields hidden. Tapping the picture opens that user's public
 * profile, and the context button opens a menu offering holla and remove neighbor. addItems drops
 * the first element of a batch when that element belongs to the current user, then appends the
 * rest.
 */
package com.calnomex.android.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.calnomex.android.R;
import com.calnomex.android.api.request.Api;
import com.calnomex.android.api.response.neighbor.Neighbor;
import com.calnomex.android.api.response.user.User;
import com.calnomex.android.ui.activities.PublicProfileActivity;
import com.calnomex.android.ui.events.ContextOnClick;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import io.github.prinovo.aub.adapters.BoilerplateArrayAdapter;

import java.util.ArrayList;
import java.util.Arrays;

public class NeighborsAdapter extends BoilerplateArrayAdapter<Neighbor> {

    @Override
    public void addItems(Neighbor[] elems) {
        // A null or empty batch returns early and sends no change notification.
        if (elems == null || elems.length == 0) {
            return;
        }
        // Only the first element is checked. A batch of 5 whose first user is the current user
        // appends 4.
        if (elems[0].getUser().getID() == Api.getInstance().getCurrentUserId()) {
            ArrayList<Neighbor> elemArr=new ArrayList<>();
            elemArr.addAll(Arrays.asList(elems));
            elemArr.remove(0);
            mData.addAll(elemArr);
            notifyDataSetChanged();
        } else {
            super.addItems(elems);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final User neighbor = mData.get(position).getUser();

        View row;
        NeighborsAdapter.ViewHolder holder;

        if (convertView == null) {
            row = View.inflate(parent.getContext(), R.layout.view_user_publication, null);
            holder = new ViewHolder(row);

            row.setTag(holder);
        } else {
            row = convertView;
            holder = (ViewHolder) row.getTag();
        }

        UrlImageViewHelper.setUrlDrawable(holder.displayPicture, neighbor.getProfileImage());
        holder.displayPicture.setOnClickListener(new ProfileOnClickListener(neighbor));
        holder.username.setText(neighbor.getName());

        // The holla_at string and the username are joined with no separator added here.
        holder.message.setText(parent.getContext().getString(R.string.holla_at)+neighbor.getUsername());
        // Hidden on every bind, because the layout carries publication fields that these rows do
        // not fill.
        holder.time.setVisibility(View.GONE);
        holder.hollaAt.setVisibility(View.GONE);

        ContextOnClick clicker = new ContextOnClick(neighbor, row){
            @Override
            public void configure() {
                mShowHolla = true;
                mShowRemoveNeighbor = true;
            }

        };

        holder.context.setVisibility(View.VISIBLE);
        holder.context.setOnClickListener(clicker);
        return row;
    }

    static class ViewHolder {
        @InjectView(R.id.publication_username) TextView username;
        @InjectView(R.id.publication_message) TextView message;
        @InjectView(R.id.publication_holla_at) TextView hollaAt;
        @InjectView(R.id.publication_timeDate) TextView time;
        @InjectView(R.id.publication_display_picture) ImageView displayPicture;
        @InjectView(R.id.publication_context_button) ImageView context;

        ViewHolder(View row) {
            Views.inject(this, row);
        }
    }

    /**
     * Holds the user bound when the row was drawn, and opens that user's profile on tap.
     */
    class ProfileOnClickListener implements View.OnClickListener{
        private User user;

        public ProfileOnClickListener(User user) {
            this.user = user;
        }

        @Override
        public void onClick(View v) {
            PublicProfileActivity.newInstance(v.getContext(),user.getUsername());
        }
    }

}
