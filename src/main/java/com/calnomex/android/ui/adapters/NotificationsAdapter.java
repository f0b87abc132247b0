/*
 * Binds a list of Notification items to rows of the view_user_publication layout, reusing recycled
 * rows through a ViewHolder kept in each row's tag. Each bind fills the picture, name, added date
 * and content from the notification and its user. It also attaches fresh click listeners that
 * capture that notification and user, so tapping the picture opens that user's public profile. The
 * context button's listener sets mShowHolla and mShowDelete, and its onDelete passes the
 * notification's id, Api.Delete.NOTIFICATION and the stored context to delete.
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
import com.calnomex.android.api.request.Api;
import com.calnomex.android.api.response.notification.Notification;
import com.calnomex.android.api.response.user.User;
import com.calnomex.android.ui.Toasts;
import com.calnomex.android.ui.activities.PublicProfileActivity;
import com.calnomex.android.ui.events.ContextOnClick;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import io.github.prinovo.aub.adapters.BoilerplateArrayAdapter;

public class NotificationsAdapter extends BoilerplateArrayAdapter<Notification> {
	/**
	 * Kept from the constructor and handed to the delete request; the toast after a delete uses
	 * the parent's context instead.
	 */
	Context mContext;

	public NotificationsAdapter(Context context) {
		mContext = context;
	}

	@Override
	public View getView(final int pos, View cv, final ViewGroup vg) {
		View row;
		final Notification notification = mData.get(pos);
		final User user = mData.get(pos).getUser();

		if (cv == null) {
			row = View.inflate(vg.getContext(), R.layout.view_user_publication, null);
			ViewHolder vh = new ViewHolder(row);
			row.setTag(vh);
		} else
			row = cv;

		ViewHolder holder = (ViewHolder) row.getTag();

		UrlImageViewHelper.setUrlDrawable(holder.displayPicture, user.getProfileImage());
		holder.displayPicture.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PublicProfileActivity.newInstance(v.getContext(), user.getUsername());

			}
		});
		holder.name.setText(user.getName());
		holder.time.setText(notification.getAddedDate());
		holder.message.setText(notification.getContent());
		// The holla_at line of this shared row layout is always hidden for notifications.
		holder.holla_at.setVisibility(View.GONE);

		// Built anew on every bind so a recycled row never deletes the notification it showed
		// before.
		ContextOnClick cListener = new ContextOnClick(user, row) {

			@Override
			public void configure() {
				mShowHolla = true;
				mShowDelete = true;
			}

			@Override
			public void onDelete() {
				delete(notification.getID(), Api.Delete.NOTIFICATION,
						NotificationsAdapter.this.mContext);

			}

			@Override
			public void onDeleteSuccess() {
				// The notification leaves the list only after the delete succeeds, wherever it
				// sits now.
				NotificationsAdapter.this.mData.remove(notification);
				notifyDataSetChanged();
				Toasts.deleted(vg.getContext());
			}

		};
		holder.context.setVisibility(View.VISIBLE);
		holder.context.setOnClickListener(cListener);

		return row;
	}

	static class ViewHolder {
		@InjectView(R.id.publication_display_picture) ImageView displayPicture;
		@InjectView(R.id.publication_context_button) ImageView context;
		@InjectView(R.id.publication_username) TextView name;
		@InjectView(R.id.publication_message) TextView message;
		@InjectView(R.id.publication_holla_at) TextView holla_at;
		@InjectView(R.id.publication_timeDate) TextView time;

		public ViewHolder(View v) {
			Views.inject(this, v);
		}
	}
}
