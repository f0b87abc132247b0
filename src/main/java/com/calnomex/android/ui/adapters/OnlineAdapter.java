/*
 * Shows online friends as rows of the row_online layout, reusing recycled rows through the
 * ViewHolder stored in each row's tag. Each row shows the friend's picture and name, a message
 * made of the holla_at string followed by the username, and a badge with the unread count. The
 * time, hollaAt and context views are hidden on every bind.
 */
package com.calnomex.android.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.calnomex.android.R;
import com.calnomex.android.api.response.message.OnlineFriend;
import com.calnomex.android.api.response.user.User;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import io.github.prinovo.aub.adapters.BoilerplateArrayAdapter;

public class OnlineAdapter extends BoilerplateArrayAdapter<OnlineFriend> {
	private static final String TAG = "OnlineAdapter";

	/**
	 * Create a ViewHolder to prevent calls to findViewById every time the View
	 * is required. getView is called the moment it appears on screen and also
	 * while scrolling
	 */
	static class ViewHolder {

		@InjectView(R.id.publication_display_picture) ImageView displayPicture;
		@InjectView(R.id.publication_context_button) ImageView context;
		@InjectView(R.id.publication_username) TextView name;
		@InjectView(R.id.publication_message) TextView message;
		@InjectView(R.id.publication_holla_at) TextView hollaAt;
		@InjectView(R.id.publication_timeDate) TextView time;
		@InjectView(R.id.notifications) TextView notification;

		public ViewHolder(View v) {
			Views.inject(this, v);
		}
	}

	@Override
	public View getView(int position, View cv, ViewGroup vg) {

		View row = cv;
		if (row == null) {
			row = View.inflate(vg.getContext(), R.layout.row_online, null);
			ViewHolder vh = new ViewHolder(row);
			row.setTag(vh);
		}

		ViewHolder holder = (ViewHolder) row.getTag();

		OnlineFriend onlineFriend = mData.get(position);
		User friend = onlineFriend.getUser();

		UrlImageViewHelper.setUrlDrawable(holder.displayPicture, friend.getProfileImage());
		holder.name.setText(friend.getName());
		// No separator is added between the resource text and the username.
		holder.message.setText(vg.getContext().getString(R.string.holla_at) + friend.getUsername());

		holder.time.setVisibility(View.GONE);
		holder.hollaAt.setVisibility(View.GONE);
		holder.context.setVisibility(View.GONE);
		// Both branches set visibility because a recycled row may still show the badge of an
		// earlier friend; for example 3 unread shows "3", while 0 hides the badge.
		if (onlineFriend.getTotalUnread() > 0) {
			holder.notification.setVisibility(View.VISIBLE);
			holder.notification.setText(onlineFriend.getTotalUnread() + "");
		} else {
			holder.notification.setVisibility(View.GONE);
		}
		return row;
	}
}
