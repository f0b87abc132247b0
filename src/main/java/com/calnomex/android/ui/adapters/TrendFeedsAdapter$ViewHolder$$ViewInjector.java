/*
 * Fills each view field of TrendFeedsAdapter.ViewHolder from a row layout. Each field is found by
 * its id through the finder and cast to that field's type, so view_user_publication must use
 * matching widget types. Views.inject in the holder's constructor reaches inject; reset nulls the
 * same six fields.
 */
package com.calnomex.android.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

import com.calnomex.android.R;

/**
 * Butter Knife view injector for the fields of {@link TrendFeedsAdapter.ViewHolder}.
 */
public class TrendFeedsAdapter$ViewHolder$$ViewInjector {
    /**
     * Fields are assigned in order from source, the row given to the holder.
     */
    public static void inject(Views.Finder finder, final TrendFeedsAdapter.ViewHolder target, Object source) {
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
        target.displayPicture = (ImageView) view;
        view = finder.findById(source, R.id.publication_context_button);
        target.context = (ImageView) view;
    }

    /**
     * Drops the holder's references to all six views.
     */
    public static void reset(TrendFeedsAdapter.ViewHolder target) {
        target.username = null;
        target.hollaAt = null;
        target.message = null;
        target.time = null;
        target.displayPicture = null;
        target.context = null;
    }
}
