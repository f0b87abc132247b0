/*
 * Fills each view field of StreamAdapter.ViewHolder from a row layout. Every field is found by its
 * id through the finder and cast to that field's widget type, so the ids and widget types in
 * row_stream must match those casts or a ClassCastException follows. Views.inject in the holder's
 * constructor reaches inject; reset clears the same nine fields.
 */
package com.calnomex.android.ui.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

import com.calnomex.android.R;

/**
 * Butter Knife view injector for the fields of {@link StreamAdapter.ViewHolder}.
 */
public class StreamAdapter$ViewHolder$$ViewInjector {
    /**
     * Each id is looked up in source, the row passed to the holder's constructor, and assigned in
     * field order; a missing id leaves whatever the finder returns.
     */
    public static void inject(Views.Finder finder, final StreamAdapter.ViewHolder target, Object source) {
        View view;
        view = finder.findById(source, R.id.publication_username);
        target.username = (TextView) view;
        view = finder.findById(source, R.id.publication_holla_at);
        target.hollaAt = (TextView) view;
        view = finder.findById(source, R.id.publication_message);
        target.message = (TextView) view;
        view = finder.findById(source, R.id.publication_timeDate);
        target.time = (TextView) view;
        view = finder.findById(source, R.id.publication_display_picture);
        target.avatar = (ImageView) view;
        view = finder.findById(source, R.id.publication_context_button);
        target.context = (ImageView) view;
        view = finder.findById(source, R.id.likes);
        target.likes = (Button) view;
        view = finder.findById(source, R.id.comments);
        target.comments = (Button) view;
        view = finder.findById(source, R.id.thumbnail);
        target.thumbnail = (ImageView) view;
    }

    /**
     * Sets all nine fields back to null, dropping the holder's references to the row's views.
     */
    public static void reset(StreamAdapter.ViewHolder target) {
        target.username = null;
        target.hollaAt = null;
        target.message = null;
        target.time = null;
        target.avatar = null;
        target.context = null;
        target.likes = null;
        target.comments = null;
        target.thumbnail = null;
    }
}
