/*
 * Shows hollas as list rows with the sender's picture and name, a line naming the receiver and the
 * holla type, the content rendered as HTML, and the time. getView reuses rows through a tagged
 * ViewHolder. On every bind it attaches a new context-menu listener aimed at the other party of
 * the holla, offering holla, holla back and, when setUserInteraction(true) was called, delete. A
 * successful delete removes that holla from mData and refreshes the list.
 */
package com.calnomex.android.ui.adapters;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.calnomex.android.R;
import com.calnomex.android.api.request.Api;
import com.calnomex.android.api.request.HollaManager;
import com.calnomex.android.api.response.Holla;
import com.calnomex.android.api.response.user.User;
import com.calnomex.android.ui.Toasts;
import com.calnomex.android.ui.activities.ComposeHollaActivity;
import com.calnomex.android.ui.events.ContextOnClick;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import io.github.prinovo.aub.adapters.BoilerplateArrayAdapter;

/**
 * Interaction in this context refers to hollas and hollas back
 *
 */
public class InteractionsAdapter extends BoilerplateArrayAdapter<Holla> {
    Context mContext;
    /**
     * Read inside each row listener's configure, where it decides whether the delete option is
     * offered.
     */
    boolean mUserInteraction;

    public void setUserInteraction(boolean userInteraction) {
        this.mUserInteraction = userInteraction;
    }

    public InteractionsAdapter(Context ctx) {
        mContext = ctx;
    }

    @Override
    public View getView(final int pos, View convertView, final ViewGroup parent) {
        // init the view holder
        final ViewHolder holder;
        View row = convertView;
        // With no row to reuse, one is inflated and tagged with its holder, so later binds of that
        // recycled row skip the view lookups.
        if (row == null) {
            row = View.inflate(parent.getContext(), R.layout.view_user_publication, null);
            holder = new ViewHolder(row);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // get the records
        final User sender = mData.get(pos).getSender();
        final User receiver = mData.get(pos).getReceiver();

        // define the on-click listener for the context menu
        final Holla holla = mData.get(pos);
        Api.getInstance().getCurrentUserId();

        // The menu targets the other party of the holla. If the flag says the user is the
        // receiver, the sender is chosen, otherwise the receiver, who then becomes the recipient
        // of any holla back.
        final User clickedUser = holla.isUserIsReceiver() ? holla.getSender() : holla.getReceiver();

        // A new listener is built on every bind, so it holds this row's holla rather than that of
        // an earlier item shown in the recycled row.
        ContextOnClick contextOnClick = new ContextOnClick(clickedUser, row) {
            @Override
            public void configure() {
                mShowHolla = true;
                mShowHollaBack = true;

                mShowDelete = mUserInteraction;
            }

            @Override
            public void onDelete() {
                delete(holla.getID(), Api.Delete.STATUS, parent.getContext());
            }


            @Override
            public void onDeleteSuccess() {
                Toasts.deleted(parent.getContext());
                // Removes the holla this row was bound to, wherever it sits now.
                mData.remove(holla);
                notifyDataSetChanged();
            }

            @Override
            public void onHollaBack() {
                // Opens composing a holla back to the chosen user, passing the id of the holla
                // being answered.
                ComposeHollaActivity.startHollaBack(parent.getContext(), clickedUser, holla.getID());
            }
        };

        // Set visible on every bind, so a recycled row always shows the button with this row's
        // listener.
        holder.context.setVisibility(View.VISIBLE);
        holder.context.setOnClickListener(contextOnClick);
        // set the records
        UrlImageViewHelper.setUrlDrawable(holder.displayPicture, sender.getProfileImage());
        String nameString = sender.getName();

        // The prefix follows the type. A HOLLA_BACK to username x reads "HollaredBack@x", and any
        // other type reads "Hollared@x".
        String hollaInfo = holla.getType() == HollaManager.HollaType.HOLLA_BACK
                ? "HollaredBack@" + receiver.getUsername()
                : "Hollared@" + receiver.getUsername();

        holder.name.setText(nameString);
        holder.holla_at.setText(hollaInfo);
        // Parsed as HTML, so markup in the content is rendered rather than shown as raw text.
        holder.message.setText(Html.fromHtml(holla.getContent()));
        holder.time.setText(holla.getTime());


        return row;
    }

    static class ViewHolder {
        @InjectView(R.id.publication_display_picture) ImageView displayPicture;
        @InjectView(R.id.publication_context_button) ImageView context;
        @InjectView(R.id.publication_username) TextView name;
        @InjectView(R.id.publication_message) TextView message;
        @InjectView(R.id.publication_holla_at) TextView holla_at;
        @InjectView(R.id.publication_timeDate) TextView time;

        public ViewHolder(View view) {
            Views.inject(this, view);
        }
    }


}
