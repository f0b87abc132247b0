/*
 * Binds Stream posts to recycled list rows showing author, handle, message, time, like count,
 * comment count and a photo or video thumbnail. A comment-count list, mComments, runs parallel to
 * the items: addItems pads it, getView fills slots through async requests, and a successful delete
 * removes the slot together with its item. Like and comment callbacks change cached data and then
 * rebind every row. The context button is wired only when the adapter is built with showContext
 * true.
 */
package com.calnomex.android.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.calnomex.android.R;
import com.calnomex.android.api.ApiCallback;
import com.calnomex.android.api.request.Api;
import com.calnomex.android.api.request.InterestManager;
import com.calnomex.android.api.request.StatusManager;
import com.calnomex.android.api.response.ResultArray;
import com.calnomex.android.api.response.neighbor.Stream;
import com.calnomex.android.ui.Toasts;
import com.calnomex.android.ui.UiUtils;
import com.calnomex.android.ui.activities.PublicProfileActivity;
import com.calnomex.android.ui.activities.StreamCommentsActivity;
import com.calnomex.android.ui.events.ContextOnClick;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import io.github.prinovo.aub.adapters.BoilerplateArrayAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class StreamAdapter extends BoilerplateArrayAdapter<Stream> {

    /**
     * Comment count per item position, with null meaning not fetched yet; it must stay the same
     * length and order as mData.
     */
    ArrayList<Integer> mComments = new ArrayList<Integer>();
    private boolean mShowContext;

    public StreamAdapter(boolean showContext) {
        this.mShowContext = showContext;
    }

    /**
     * Base comes from the youtube.img.url system property or the built-in default, so ID abc123
     * gives base + "vi/abc123/0.jpg".
     */
    private String makeYTThumbnailUrl(String ID) {
        return System.getProperty("youtube.img.url", "http://img.youtube.com/") + "vi/" + ID + "/0.jpg";
    }

    @Override
    public void addItems(Stream[] items) {
        // Size before adding, so only the new positions get null slots; 10 items plus 5 added pads
        // slots 10 to 14.
        int original = mData.size();

        super.addItems(items);
        mComments.ensureCapacity(mData.size());
        for (int i = original; i < mData.size(); i++) {
            mComments.add(null);
        }
    }

    @Override
    public View getView(final int pos, View convert, final ViewGroup parent) {
        final Context context = parent.getContext();
        View row = convert;
        ViewHolder holder;
        // A recycled row already carries its holder as its tag; a new row is inflated and given
        // one.
        if (row != null) {
            holder = (ViewHolder) row.getTag();
        } else {
            row = View.inflate(context, R.layout.row_stream, null);
            holder = new ViewHolder(row);
            row.setTag(holder);
        }

        final Stream stream = mData.get(pos);

        // Handle text is the holla_at string followed directly by the username.
        final String hollaAt = context.getString(R.string.holla_at) + stream.getUser().getUsername();
        holder.message.setText(Html.fromHtml(stream.getContent()));
        holder.username.setText(stream.getUser().getName());
        holder.hollaAt.setText(hollaAt);
        holder.time.setText(Html.fromHtml(stream.getTime()));

        holder.likes.setText(UiUtils.getLikesText(context, stream.getTotalLikes()));
        // Without context the button is hidden rather than left with a stale listener.
        if (!mShowContext){
            holder.context.setVisibility(View.GONE);
        } else {
            ContextOnClick contextOnClick = new ContextOnClick(stream.getUser(), row){
                @Override
                public void configure() {
                    mShowHolla = true;
                    // Only the signed-in user's own posts can be deleted.
                    mShowDelete = stream.getUser().getID() == Api.getInstance().getCurrentUserId();
                }

                @Override
                public void onDelete() {
                    delete(stream.getID(), Api.Delete.STATUS, context);
                }

                @Override
                public void onDeleteSuccess() {
                    Toasts.deleted(context);
                    // The post bound to this row, and its slot, wherever they sit now.
                    int at = mData.indexOf(stream);
                    mComments.remove(at);
                    StreamAdapter.this.removeItem(at);
                }
            };
            holder.context.setOnClickListener(contextOnClick);
        }

        UiUtils.setLikesColor(holder.likes, stream.isUserLiked());
        holder.likes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterestManager.asyncLike(stream.getID(), InterestManager.Like.STATUS, new ApiCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        stream.setUserLiked(!stream.isUserLiked());
                        // The flag is flipped first, so the count moves toward the new state:
                        // unliked with 4 likes becomes liked with 5.
                        stream.setTotalLikes(stream.getTotalLikes() + (stream.isUserLiked() ? 1 : -1));
                        // Rebinds the rows, as this row may show another post by now.
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onException(Exception exception) {
                        Toasts.likeNotPossible(context);
                    }
                });
            }
        });

        // A cached count is shown only when its slot is non-null. Otherwise the text is cleared and
        // just the count is requested (countOnly); the callback stores it and rebinds the rows to
        // show it.
        if (mComments.size() > 0 && pos < mComments.size() && mComments.get(pos) != null) {
            // With a cached 3 this shows "3 " plus the comments string.
            String text = String.format("%d %s", mComments.get(pos), context.getString(R.string.comments));
            holder.comments.setText(text);
        } else {
            holder.comments.setText("");
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("countOnly", "true");
            // The callback writes to pos as bound now, and each bind that finds the slot null
            // starts its own request until one answers.
            StatusManager.asyncGetComments(stream.getID(), params, new ApiCallback() {
                @Override
                public void onSuccess(Object response) {
                    // Only getNumberOfResults is read, since the request asked for the count
                    // alone.
                    ResultArray<String> result = (ResultArray) response;
                    mComments.set(pos, result.getNumberOfResults());
                    notifyDataSetChanged();
                }

                @Override
                public void onException(Exception exception) {
                    // fail silently
                }
            });
        }

        holder.comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StreamCommentsActivity.newInstance(parent.getContext(), stream);
            }
        });

        UrlImageViewHelper.setUrlDrawable(holder.avatar, stream.getUser().getProfileImage(), android.R.drawable.ic_menu_gallery);

        // Photo results are loaded as image URLs directly; any other type is treated as a video
        // link.
        if (stream.getStreamResultType().equals("photo")) {
            UrlImageViewHelper.setUrlDrawable(holder.thumbnail, stream.getStreamResult(), android.R.drawable.ic_menu_gallery);
        } else {
            String ytID;
            String[] strSplit;
            strSplit = stream.getStreamResult().split("/");
            // Takes the last path segment and drops its query, so a link ending in
            // "/v/abc123?rel=0" yields abc123.
            ytID = strSplit[strSplit.length - 1].split("\\?")[0];

            UrlImageViewHelper.setUrlDrawable(holder.thumbnail, makeYTThumbnailUrl(ytID), android.R.drawable.ic_menu_gallery);
        }

        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the raw stream result; FLAG_ACTIVITY_NEW_TASK lets the start work when the
                // parent's context is not an Activity.
                Intent ytIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(stream.getStreamResult()));
                ytIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(ytIntent);
            }
        });

        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublicProfileActivity.newInstance(v.getContext(), stream.getUser().getUsername());
            }
        });

        return row;
    }

    /**
     * Fields are filled by Views.inject, which runs StreamAdapter$ViewHolder$$ViewInjector on the
     * row.
     */
    static class ViewHolder {
        @InjectView(R.id.publication_username) TextView username;
        @InjectView(R.id.publication_holla_at) TextView hollaAt;
        @InjectView(R.id.publication_message) TextView message;
        @InjectView(R.id.publication_timeDate) TextView time;
        @InjectView(R.id.publication_display_picture) ImageView avatar;
        @InjectView(R.id.publication_context_button) ImageView context;
        @InjectView(R.id.likes) Button likes;
        @InjectView(R.id.comments) Button comments;
        @InjectView(R.id.thumbnail) ImageView thumbnail;

        public ViewHolder(View view) {
            Views.inject(this, view);
        }
    }
}
