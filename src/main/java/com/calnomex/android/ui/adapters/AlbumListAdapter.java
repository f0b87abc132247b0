/*
 * Renders each album as a row with its cover image, its name and a badge counting new comments.
 * Rows are recycled through a ViewHolder stored as the row's tag, so views are looked up only when
 * a row is first inflated.
 */
package com.calnomex.android.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnomex.android.R;
import com.calnomex.android.api.request.Api;
import com.calnomex.android.api.response.media.Album;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import io.github.prinovo.aub.adapters.BoilerplateArrayAdapter;

public class AlbumListAdapter extends BoilerplateArrayAdapter<Album> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null){
            row = View.inflate(parent.getContext(), R.layout.activity_photo_albums_list_entry, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.albumName = (TextView) row.findViewById(R.id.album_name_text);
            viewHolder.albumThumbnail = (ImageView) row.findViewById(R.id.album_thumb);
            viewHolder.notificationText = (TextView) row.findViewById(R.id.album_notification_text);
            viewHolder.notification = row.findViewById(R.id.album_notification);
            row.setTag(viewHolder);
        }

        // A recycled row still carries the holder put into its tag when it was inflated.
        ViewHolder viewHolder = (ViewHolder) row.getTag();

        Album album = mData.get(position);
        UrlImageViewHelper.setUrlDrawable(viewHolder.albumThumbnail, album.getAlbumCover());
        viewHolder.albumName.setText(album.getName());
        // The badge shows only on the current user's own albums with at least one new comment. The
        // else branch hides it again because a recycled row may still show an earlier album's
        // badge.
        if (album.getUserID() == Api.getInstance().getCurrentUserId() && album.getTotalNewComments() > 0){
            // Appending an empty string turns the count into text; passing the int alone would
            // make TextView treat it as a string resource id.
            viewHolder.notificationText.setText(album.getTotalNewComments() + "");
            viewHolder.notificationText.setVisibility(View.VISIBLE);
            viewHolder.notification.setVisibility(View.VISIBLE);
        } else {
            viewHolder.notificationText.setVisibility(View.GONE);
            viewHolder.notification.setVisibility(View.GONE);
        }

        return row;
    }

    static class ViewHolder {
        TextView albumName;
        ImageView albumThumbnail;
        TextView notificationText;
        View notification;
    }
}
