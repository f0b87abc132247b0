/*
 * Connects a feeds group-row holder to its layout. inject looks up six views by id in source and
 * stores each one, cast to its widget type, in the holder field of the same role. reset nulls the
 * same six fields. The holder's constructor reaches this through Views.inject.
 */
package com.calnomex.android.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

import com.calnomex.android.R;

public class FeedsAdapter$GroupViewHolder$$ViewInjector {
    /**
     * Unlike the child holder there is no thumbnail, and the holla line goes to hollaAt.
     */
    public static void inject(Views.Finder finder, FeedsAdapter.GroupViewHolder target, Object source) {
        View view;
        view = finder.findById(source, R.id.publication_display_picture);
        target.displayPicture = (ImageView) view;
        view = finder.findById(source, R.id.publication_username);
        target.name = (TextView) view;
        view = finder.findById(source, R.id.publication_message);
        target.message = (TextView) view;
        view = finder.findById(source, R.id.publication_timeDate);
        target.time = (TextView) view;
        view = finder.findById(source, R.id.publication_holla_at);
        target.hollaAt = (TextView) view;
        view = finder.findById(source, R.id.publication_context_button);
        target.context = (ImageView) view;
    }

    /**
     * Clearing the fields drops the holder's references to the row's views.
     */
    public static void reset(FeedsAdapter.GroupViewHolder target) {
        target.displayPicture = null;
        target.name = null;
        target.message = null;
        target.time = null;
        target.hollaAt = null;
        target.context = null;
    }
}
