/*
 * Shows user search results in rows of the view_user_publication layout, reusing recycled rows
 * through the ViewHolder kept in each row's tag. Each row gets the user's picture and name, a line
 * with hometown and current location, and the holla_at string followed by the username; the time
 * view is hidden. The context button gets a ContextOnClick for that user whose configure sets only
 * mShowHolla.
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
import com.calnomex.android.api.response.user.User;
import com.calnomex.android.ui.events.ContextOnClick;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import io.github.prinovo.aub.adapters.BoilerplateArrayAdapter;

public class SearchAdapter extends BoilerplateArrayAdapter<User> {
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

		public ViewHolder(View v) {
			Views.inject(this, v);
		}
	}

	@Override
	public View getView(int position, View cv, ViewGroup vg) {

		View row = cv;
		if (row == null) {
			row = View.inflate(vg.getContext(), R.layout.view_user_publication, null);
			ViewHolder vh = new ViewHolder(row);
			row.setTag(vh);
		}

		ViewHolder holder = (ViewHolder) row.getTag();

		User user = mData.get(position);

		UrlImageViewHelper.setUrlDrawable(holder.displayPicture, user.getProfileImage());
		Context context = vg.getContext();

		// Joins two string resources with the two place names, e.g. "From Lyon, living in Paris"
		// if the resources read "From" and "living in"; a null name prints as "null".
		String bio = String.format("%s %s, %s %s", context.getString(R.string.from), user.getHometownName(), context.getString(R.string.living_in), user.getLocationName());
		holder.name.setText(user.getName());
		holder.message.setText(bio);
		holder.hollaAt.setText(context.getString(R.string.holla_at) + user.getUsername());

		holder.time.setVisibility(View.GONE);
		// Made per bind so a recycled row's listener acts on the user now shown.
		ContextOnClick cListener = new ContextOnClick(user, row) {

			@Override
			public void configure() {
				mShowHolla = true;
			}

		};
		holder.context.setVisibility(View.VISIBLE);
		holder.context.setOnClickListener(cListener);

		return row;
	}
}
