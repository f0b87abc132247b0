/*
 * Binds an expandable feed list in which each group row shows one ShuffleFeed. Each child row
 * under it shows one FilteredShuffleFeed, which is either a feed update or a holla. Both row kinds
 * recycle convertView through a holder kept as the view's tag, so every bind must set each field
 * it uses, visibility included. Child rows go through populate, which fills the child layout from
 * plain values and attaches a fresh context-button listener for the row's user. mGroups and
 * mChildren come from the base adapter and are indexed by group position, then by child position.
 */
package com.calnomex.android.ui.adapters;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.calnomex.android.R;
import com.calnomex.android.api.request.HollaManager;
import com.calnomex.android.api.response.Holla;
import com.calnomex.android.api.response.interest.FeedUpdate;
import com.calnomex.android.api.response.interest.FilteredShuffleFeed;
import com.calnomex.android.api.response.interest.ShuffleFeed;
import com.calnomex.android.api.response.user.User;
import com.calnomex.android.ui.events.ContextOnClick;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import io.github.prinovo.aub.adapters.BoilerplateExpandableListAdapter;

public class FeedsAdapter extends BoilerplateExpandableListAdapter<ShuffleFeed, FilteredShuffleFeed> {
  private static final String TAG = "FeedsAdapter";

  @Override
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    View v = convertView;
    GroupViewHolder holder;

    // A row is inflated only when there is nothing to recycle. Its holder is then stored as the
    // tag, so a recycled row skips the id lookups.
    if (v == null) {
      v = View.inflate(parent.getContext(), R.layout.view_user_publication, null);
      holder = new GroupViewHolder(v);

      v.setTag(holder);
    } else {
      holder = (GroupViewHolder) v.getTag();
    }

    ShuffleFeed currentItem = mGroups.get(groupPosition);

    // Group rows never show the holla line or the context button, so both are hidden on every
    // bind.
    holder.hollaAt.setVisibility(View.GONE);

    UrlImageViewHelper.setUrlDrawable(holder.displayPicture, currentItem.getUser().getProfileImage());
    holder.name.setText(currentItem.getUser().getName());

    // The headline is parsed as HTML, so its markup is rendered rather than shown as text.
    holder.message.setText(Html.fromHtml(currentItem.getHeadline()));
    holder.time.setText(currentItem.getLatestUpdate().getTime());

    holder.context.setVisibility(View.GONE);

    return v;
  }

  @Override
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
    // mChildren holds one list per group; the publication is read before the view is prepared.
    FilteredShuffleFeed publication = mChildren.get(groupPosition).get(childPosition);

    View v = convertView;
    ChildViewHolder holder;

    if (v == null) {
      v = View.inflate(parent.getContext(), R.layout.view_user_publication_nested_media, null);

      holder = new ChildViewHolder(v);
      v.setTag(holder);
    } else {
      holder = (ChildViewHolder) v.getTag();
    }

    // A child with update information is shown as an update. Any other child is treated as a
    // holla, so getHollaInformation is expected to be non-null there.
    if (publication.getUpdateInformation() != null) {
      FeedUpdate update = publication.getUpdateInformation();
      // The thumbnail URL comes from the picture's photo URL first, then from the permalink. With
      // neither it stays null and populate hides the thumbnail.
      String image = null;

      if (publication.getPictureInformation() != null) {
        image = publication.getPictureInformation().getPhotoURL();
      } else if (update.getPermalink() != null) {
        // Take the video id between "v/" and "?" to build a YouTube thumbnail URL
        String permalink = update.getPermalink();
        int firstPosition = permalink.indexOf("v/") + 2;
        int lastPosition = permalink.indexOf("?");

        // Only an https permalink with "v/" and a "?" after the id is rewritten (firstPosition is 1
        // without "v/"). Any other permalink is used unchanged as the thumbnail URL.
        if (URLUtil.isHttpsUrl(permalink) && firstPosition > 1 && lastPosition > firstPosition) {
          permalink = permalink.substring(firstPosition, lastPosition);

          image = String.format(System.getProperty("youtube.img.url", "https://img.youtube.com/") + "vi/%s/0.jpg", permalink);
        } else {
          image = permalink;
        }
      }

      // For an update, the update's type string fills the holla line.
      populate(holder, update.getUser(), update.getType(), update.getContent(), update.getTime(), image);
    } else {
      Holla holla = publication.getHollaInformation();

      String hollaInfo = "";

      // The holla line names the receiver, prefixed by whether the holla is a HOLLA_BACK; a plain
      // holla to username user1 reads Hollared@user1.
      if (holla.getType() == HollaManager.HollaType.HOLLA_BACK) {
        hollaInfo = "HollaredBack@" + holla.getReceiver().getUsername();
      } else {
        hollaInfo = "Hollared@" + holla.getReceiver().getUsername();
      }

      // A holla has no attachment, so null is passed and the thumbnail is hidden.
      populate(holder, holla.getSender(), hollaInfo, holla.getContent(), holla.getTime(), null);
    }

    return v;
  }

  /**
   * Lets updates and hollas share one rendering path. hollaInfo is the text for the secondary
   * line, and attachment is an optional thumbnail URL.
   */
  private void populate(ChildViewHolder holder, User user, String hollaInfo, String message, String time, String attachment) {
    // The gallery icon is the default drawable the image helper shows for the profile picture.
    UrlImageViewHelper.setUrlDrawable(holder.displayPicture, user.getProfileImage(), android.R.drawable.ic_menu_gallery);

    // A blank or whitespace-only attachment counts as none. Visibility is set both ways because a
    // recycled row may still show the previous row's thumbnail. The null checks let rows without a
    // thumbnail view pass.
    if (attachment != null && attachment.trim().length() > 0) {
      if (holder.thumbnail != null) {
        holder.thumbnail.setVisibility(View.VISIBLE);
        UrlImageViewHelper.setUrlDrawable(holder.thumbnail, attachment, android.R.drawable.ic_menu_gallery);
      }
    } else {
      if (holder.thumbnail != null) {
        holder.thumbnail.setVisibility(View.GONE);
      }
    }

    holder.name.setText(user.getName());

    holder.hollaInfo.setText(hollaInfo);

    // Messages are parsed as HTML, like group headlines.
    holder.message.setText(Html.fromHtml(message));
    holder.time.setText(time);

    // Child rows always show the context button, unlike group rows. Its popup offers Holla@ the
    // row's user.
    holder.context.setVisibility(View.VISIBLE);

    // A new listener is built on each bind and captures this row's user, so a recycled row never
    // opens the menu for an earlier user. It is anchored on the context button itself.
    ContextOnClick contextOnClick = new ContextOnClick(user, holder.context) {
      @Override
      public void configure() {
        mShowHolla = true;
      }
    };

    holder.context.setOnClickListener(contextOnClick);
  }

  /**
   * Holds the child layout's views, looked up once by Views.inject when the row is first inflated.
   */
  static class ChildViewHolder {
    @InjectView(R.id.publication_display_picture) ImageView displayPicture;
    @InjectView(R.id.publication_username) TextView name;
    @InjectView(R.id.publication_timeDate) TextView time;
    @InjectView(R.id.publication_holla_at) TextView hollaInfo;
    @InjectView(R.id.publication_message) TextView message;
    @InjectView(R.id.publication_context_button) ImageView context;
    @InjectView(R.id.thumbnail) ImageView thumbnail;

    ChildViewHolder(View v) {
      Views.inject(this, v);
    }
  }

  /**
   * Has the same fields as the child holder minus thumbnail, with the holla line named hollaAt,
   * which group rows only hide.
   */
  static class GroupViewHolder {
    @InjectView(R.id.publication_display_picture) ImageView displayPicture;
    @InjectView(R.id.publication_username) TextView name;
    @InjectView(R.id.publication_message) TextView message;
    @InjectView(R.id.publication_timeDate) TextView time;
    @InjectView(R.id.publication_holla_at) TextView hollaAt;
    @InjectView(R.id.publication_context_button) ImageView context;

    GroupViewHolder(View v) {
      Views.inject(this, v);
    }
  }
}
