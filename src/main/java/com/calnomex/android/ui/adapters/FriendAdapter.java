/*
 * Lists friends in the publication row layout. Each row shows the friend's picture and name, a
 * message line made of the holla_at string followed by their username, and a context button whose
 * menu offers holla and unfriend. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.calnomex.android.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.calnomex.android.R;
import com.calnomex.android.api.response.Friend;
import com.calnomex.android.api.response.user.User;
import com.calnomex.android.ui.events.ContextOnClick;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import io.github.prinovo.aub.adapters.BoilerplateArrayAdapter;

public class FriendAdapter extends BoilerplateArrayAdapter<Friend> {

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View v = convertView;

    if (v == null) {
      v = View.inflate(parent.getContext(), R.layout.view_user_publication, null);

      ViewHolder holder = new ViewHolder(v);
      v.setTag(holder);
    }

    // The holder is read back from the tag on both paths, so new and recycled rows are bound the
    // same way.
    ViewHolder holder = (ViewHolder) v.getTag();

    User user = mData.get(position).getUser();

    UrlImageViewHelper.setUrlDrawable(holder.displayPicture, user.getProfileImage());
    holder.name.setText(user.getName());
    // For a username user1 this is the holla_at string with user1 appended directly, with no
    // separator added.
    holder.message.setText(parent.getContext().getString(R.string.holla_at) + user.getUsername());
    // Friend rows have no time or holla line, so both are hidden on every bind.
    holder.time.setVisibility(View.GONE);
    holder.hollaAt.setVisibility(View.GONE);

    // Built on each bind so the menu acts on this row's user. It is anchored on the whole row view
    // rather than the button.
    ContextOnClick contextOnClick = new ContextOnClick(user, v){
      @Override
      public void configure() {
        mShowHolla = true;
        mShowUnfriend = true;
      }
    };

    holder.context.setVisibility(View.VISIBLE);
    holder.context.setOnClickListener(contextOnClick);
    return v;
  }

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
}
