/*
 * Shows comments in the publication row layout, binding each comment's author picture, author
 * name, time and text. A holder is injected once per inflated row and kept in the row's tag, so
 * recycled rows skip the view lookups.
 */
package com.calnomex.android.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.calnomex.android.R;
import com.calnomex.android.api.response.Comment;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import io.github.prinovo.aub.adapters.BoilerplateArrayAdapter;

public class CommentsAdapter extends BoilerplateArrayAdapter<Comment> {

    static class ViewHolder {
        @InjectView(R.id.publication_display_picture)  ImageView displayPicture;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        Comment comment = mData.get(position);
        View row = convertView;

        ViewHolder viewHolder = null;
        if (row == null){
            row = View.inflate(parent.getContext(), R.layout.view_user_publication, null);
            viewHolder = new ViewHolder(row);
            row.setTag(viewHolder);
        } else {
            // A recycled row carries the holder created when it was first inflated.
            viewHolder = (ViewHolder) row.getTag();
        }

        UrlImageViewHelper.setUrlDrawable(viewHolder.displayPicture, comment.getUser().getProfileImage());
        viewHolder.name.setText(comment.getUser().getName());
        viewHolder.time.setText(comment.getTime());
        viewHolder.message.setText(comment.getComment());
        // The shared publication layout also has a reply label and a context button. Comments hide
        // both, and nothing here makes them visible again, so recycled rows stay consistent.
        viewHolder.holla_at.setVisibility(View.GONE);
        viewHolder.context.setVisibility(View.GONE);

        return row;
    }
}
