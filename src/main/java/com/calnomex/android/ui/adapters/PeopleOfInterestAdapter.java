/*
 * Lists suggested people, each with a name, a picture and an accept button that sends a friend
 * request for that user. Every call inflates a new row from
 * activity_friends_possible_friends_entry and looks up its views directly; the convertView passed
 * in is not reused. The request goes through FriendManager's async call, and the result shows as a
 * toast: a fixed message on success or the exception's message on failure.
 */
package com.calnomex.android.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calnomex.android.R;
import com.calnomex.android.api.ApiCallback;
import com.calnomex.android.api.request.FriendManager;
import com.calnomex.android.api.response.interest.PersonOfInterest;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import io.github.prinovo.aub.adapters.BoilerplateArrayAdapter;

public class PeopleOfInterestAdapter extends
		BoilerplateArrayAdapter<PersonOfInterest> {
	Context mContext;

	public PeopleOfInterestAdapter(Context context) {
		mContext = context;
	}

	@Override
	public final View getView(final int position, View convertView,
			ViewGroup parent) {
		View createdView = LayoutInflater.from(mContext).inflate(
				R.layout.activity_friends_possible_friends_entry, parent, false);
		synchronized (this) {

			TextView name = (TextView) createdView.findViewById(R.id.name);
			name.setText(mData.get(position).getUser().getName());
			ImageView dp = (ImageView) createdView
					.findViewById(R.id.display_picture);
			UrlImageViewHelper.setUrlDrawable(dp, mData.get(position).getUser()
					.getProfileImage());
			Button acceptButton = (Button) createdView
					.findViewById(R.id.accept_button);
			acceptButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Disabled before the request so repeat taps send nothing more; neither
					// callback enables it again.
					v.setEnabled(false);

					// mData.get(position) is read when the button is tapped, not when the row was
					// bound, so it takes whatever item sits at that position then.
					FriendManager.asyncSendFriendRequest(mData.get(position).getUser().getID(), new ApiCallback() {
						@Override
						public void onSuccess(Object response) {
							Toast.makeText(mContext, R.string.friend_request_sent, Toast.LENGTH_LONG).show();
						}
						
						@Override
						public void onException(Exception ex) {
							Toast.makeText(mContext, ex.getMessage(), Toast.LENGTH_SHORT).show();
						}	
					});

				}
			});
			return createdView;
		}
	}
}
