/*
 * Connects a CommentsContentFragment to the views of its layout. inject looks up each id in source
 * through the finder and stores the found view, cast to its widget type, in the matching fragment
 * field. reset sets the same nine fields back to null, so the fragment's view fields are usable
 * only between an inject and the next reset.
 */
package com.calnomex.android.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

import com.calnomex.android.R;

public class CommentsContentFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final CommentsContentFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.thumbnail);
    // A view whose class does not match its cast throws ClassCastException, so each id must name a
    // widget of the field's type.
    target.photo = (android.widget.ImageView) view;


    view = finder.findById(source, R.id.publication_display_picture);
    target.displayPicture = (android.widget.ImageView) view;


    view = finder.findById(source, R.id.publication_context_button);
    target.context = (android.widget.ImageView) view;


    view = finder.findById(source, R.id.publication_username);
    target.name = (android.widget.TextView) view;


    view = finder.findById(source, R.id.publication_message);
    target.message = (android.widget.TextView) view;


    view = finder.findById(source, R.id.publication_holla_at);
    target.holla_at = (android.widget.TextView) view;


    view = finder.findById(source, R.id.publication_timeDate);
    target.time = (android.widget.TextView) view;


    // The likes layout is stored as a plain View with no cast, so any view kind fits under this
    // id.
    view = finder.findById(source, R.id.publication_likes_layout);
    target.mLikesLayout = view;


    view = finder.findById(source, R.id.publication_likes);
    target.mLikes = (android.widget.TextView) view;


  }

  public static void reset(CommentsContentFragment target) {
    target.photo = null;
    target.displayPicture = null;
    target.context = null;
    target.name = null;
    target.message = null;
    target.holla_at = null;
    target.time = null;
    target.mLikesLayout = null;
    target.mLikes = null;
  }
}
