/*
 * Lists inbox messages, one per row, in the publication layout. Each row shows the sender's
 * picture and name, the message time, and the message text cut to one line. Tapping the picture
 * opens the sender's public profile, and the context button's menu offers holla. Rows are recycled
 * through a ViewHolder kept in the view's tag, so each bind resets every field it uses.
 */
package com.calnomex.android.ui.adapters;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.calnomex.android.R;
import com.calnomex.android.api.response.message.Message;
import com.calnomex.android.api.response.user.User;
import com.calnomex.android.ui.activities.PublicProfileActivity;
import com.calnomex.android.ui.events.ContextOnClick;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import io.github.prinovo.aub.adapters.BoilerplateArrayAdapter;

public class InboxAdapter extends BoilerplateArrayAdapter<Message> {

  @Override
  public View getView(int position, View convertView, ViewGroup vg) {
    Message message = mData.get(position);

    // Declared final so the click listener below can capture the sender.
    final User user = message.getUser();
    ViewHolder holder;
    View v;

    if (convertView == null) {
      v = View.inflate(vg.getContext(), R.layout.view_user_publication, null);
      holder = new ViewHolder(v);
      v.setTag(holder);
    } else {
      v = convertView;
      holder = (ViewHolder) v.getTag();
    }

    UrlImageViewHelper.setUrlDrawable(holder.displayPicture, user.getProfileImage());
    // The listener is replaced on every bind, so a recycled row opens its current sender's
    // profile, found by username.
    holder.displayPicture.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        PublicProfileActivity.newInstance(v.getContext(), user.getUsername());
      }
    });

    holder.name.setText(user.getName());
    holder.time.setText(message.getTime());

    // Unlike the feed, message content is set as plain text, not parsed as HTML.
    holder.message.setText(message.getContent());
    // Keeps the preview to one line ending in an ellipsis; longer text is cut, not wrapped.
    holder.message.setMaxLines(1);
    holder.message.setEllipsize(TextUtils.TruncateAt.END);

    // Inbox rows don't use the holla line.
    holder.hollaAt.setVisibility(View.GONE);

    // Anchored on the whole row; the menu offers only holla.
    ContextOnClick contextOnClick = new ContextOnClick(user, v) {
      @Override
      public void configure() {
        mShowHolla = true;
      }
    };

    holder.context.setVisibility(View.VISIBLE);
    holder.context.setOnClickListener(contextOnClick);
    return v;
  }

  /**
   * Holds the row's views, found once by Views.inject when the row is inflated.
   */
  static class ViewHolder {
    @InjectView(R.id.publication_display_picture) ImageView displayPicture;
    @InjectView(R.id.publication_username) TextView name;
    @InjectView(R.id.publication_message) TextView message;
    @InjectView(R.id.publication_timeDate) TextView time;
    @InjectView(R.id.publication_holla_at) TextView hollaAt;
    @InjectView(R.id.publication_context_button) ImageView context;

    ViewHolder(View v) {
      Views.inject(this, v);
    }
  }
}
