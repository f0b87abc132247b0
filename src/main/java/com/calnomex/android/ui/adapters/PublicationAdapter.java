package com.calnomex.android.ui.adapters;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.calnomex.android.R;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import io.github.prinovo.aub.adapters.BoilerplateArrayAdapter;

/**
 * Base for rows in the publication layout. Subclasses supply each field's content from
 * mCurrentItem.
 */
public abstract class PublicationAdapter<T> extends BoilerplateArrayAdapter<T> {
	private static final String TAG = "PublicationAdapter";
	/**
	 * This is only meaningful inside getView, which sets it before calling any of the abstract
	 * getters.
	 */
	T mCurrentItem;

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
		@InjectView(R.id.publication_holla_at) TextView holla_at;
		@InjectView(R.id.publication_timeDate) TextView time;

		public ViewHolder(View v) {
			Views.inject(this, v);
		}
	}

	@Override
	public View getView(int pos, View cv, ViewGroup vg) {
		View row;
		ViewHolder holder;

		if (cv == null) {
			row = View.inflate(vg.getContext(), R.layout.view_user_publication, null);
			holder = new ViewHolder(row);
			row.setTag(holder);
		}else{
			row=cv;
			holder = (ViewHolder) row.getTag();
		}
		// This must come before the getters below, because they all read mCurrentItem.
		mCurrentItem=mData.get(pos);

		UrlImageViewHelper.setUrlDrawable(holder.displayPicture, getImage());
		holder.name.setText(getTitle());
		holder.time.setText(getTime());
		// The message is parsed as HTML. A null message clears the view's text.
		if(getMessage()!=null)
			holder.message.setText(Html.fromHtml(getMessage()));
		else
			holder.message.setText(null);
		holder.holla_at.setText(getSubtitle());
		// Subclass rows never offer the context menu.
		holder.context.setVisibility(View.GONE);

		return row;
	}

	protected abstract String getImage();
	protected abstract String getTitle();
	protected abstract String getSubtitle();
	protected abstract String getTime();
	protected abstract String getMessage();

}
