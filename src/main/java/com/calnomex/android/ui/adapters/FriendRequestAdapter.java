/*
 * Lists pending friend requests, each with the requester's name, request time, picture and an
 * accept button. Every call inflates a fresh row and ignores convertView, so nothing carries over
 * between rows. Accepting runs asynchronously through FriendManager and reports the outcome in a
 * long toast, using the context given to the constructor.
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
import com.calnomex.android.api.response.FriendRequest;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import io.github.prinovo.aub.adapters.BoilerplateArrayAdapter;

public class FriendRequestAdapter extends BoilerplateArrayAdapter<FriendRequest> {

  /**
   * Used for inflation and for the toasts, which may appear after the row has left the screen.
   */
  Context mContext;

  public FriendRequestAdapter(Context context) {
    mContext = context;
  }

  @Override
  public final View getView (final int position, View convertView, ViewGroup parent){
    LayoutInflater inflater = LayoutInflater.from(mContext);
    // parent supplies layout parameters, but attachToRoot is false because the list attaches the
    // row itself.
    View createdView = inflater.inflate(R.layout.activity_friends_friend_request_entry, parent, false);

    // The lock covers the reads made while binding; the click handler reads mData later, outside
    // it.
    synchronized (this) {
      // When this check fails, the row is returned with the layout's own default contents.
      if (mData.size() >= position){
        TextView name = (TextView)createdView.findViewById(R.id.name);
        name.setText(mData.get(position).getUser().getName());

        Button acceptButton = (Button) createdView.findViewById(R.id.accept_button);
        acceptButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Disabling first stops repeated taps from sending the request twice. Nothing
            // re-enables this button, though a later redraw builds a new, enabled one.
            v.setEnabled(false);

            // The request is looked up by position when the button is clicked, not when the row
            // was bound, and is accepted by the requester's user id.
            FriendManager.asyncAcceptFriendRequest(mData.get(position).getUser().getID() , new ApiCallback() {
              @Override
              public void onSuccess(Object response) {
                Toast.makeText(mContext, R.string.friend_request_accepted, Toast.LENGTH_LONG)
                    .show();
              }

              @Override
              public void onException(Exception e) {
                // On failure, the exception's own message is what the user sees.
                Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG)
                    .show();
              }
            });
          }
        });

        TextView datetime = (TextView) createdView.findViewById(R.id.datetime);
        datetime.setText(mData.get(position).getRequestTime());

        ImageView dp = (ImageView) createdView.findViewById(R.id.display_picture);
        UrlImageViewHelper.setUrlDrawable(dp,mData.get(position).getUser().getProfileImage());
      }
    }

    return createdView;
  }

}
