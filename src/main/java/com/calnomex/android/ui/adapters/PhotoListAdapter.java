/*
 * Shows photos in a grid of activity_view_album_grid_entry cells, caching each cell's views in a
 * plain ViewHolder stored in the tag of each newly inflated cell. Each bind loads the photo from
 * its URL and shows a new-comment badge only on the current user's own photos.
 */
package com.calnomex.android.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnomex.android.R;
import com.calnomex.android.api.request.Api;
import com.calnomex.android.api.response.media.Photo;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import io.github.prinovo.aub.adapters.BoilerplateArrayAdapter;

import java.util.ArrayList;

public class PhotoListAdapter extends BoilerplateArrayAdapter<Photo> {

	/**
	 * Returns the adapter's own backing list, so changes made through it change what the grid
	 * shows.
	 */
	public ArrayList<Photo> getData() {
		return mData;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder viewHolder = null;
		if (convertView == null) {
			view = View.inflate(parent.getContext(), R.layout.activity_view_album_grid_entry, null);
			viewHolder = new ViewHolder();
			viewHolder.photoView = (ImageView) view.findViewById(R.id.photo);
			viewHolder.notification = view.findViewById(R.id.notification);
			viewHolder.notificationText = (TextView) view.findViewById(R.id.notification_text);
			view.setTag(viewHolder);
		} else {
			view = convertView;
		}
		viewHolder = (ViewHolder) view.getTag();

		UrlImageViewHelper.setUrlDrawable(viewHolder.photoView, mData.get(position).getPhoto());
		// Both must hold: the owner id equals the current user's id and the new-comment count is
		// positive, e.g. 2 shows "2"; otherwise only the badge container is hidden.
		if(mData.get(position).getUserID() == Api.getInstance().getCurrentUserId() && mData.get(position).getTotalNewComments() > 0){
			viewHolder.notification.setVisibility(View.VISIBLE);
			viewHolder.notificationText.setVisibility(View.VISIBLE);
			viewHolder.notificationText.setText(Integer.toString(mData.get(position).getTotalNewComments()));
		} else {
			viewHolder.notification.setVisibility(View.GONE);
		}
		return view;
	}

	static class ViewHolder {
		ImageView photoView;
		View notification;
		TextView notificationText;
	}

}
