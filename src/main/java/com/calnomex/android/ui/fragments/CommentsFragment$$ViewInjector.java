/*
 * Binds the comments screen's list, send bar, text field and button to CommentsFragment's fields
 * by id through the finder; reset clears those four fields to null again.
 */
package com.calnomex.android.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Views;

import com.calnomex.android.R;

public class CommentsFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final CommentsFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.list);
    target.mListView = (android.widget.ListView) view;


    view = finder.findById(source, R.id.send_layout);
    // The send bar is kept as a plain View, without a cast.
    target.mSendLayout = view;


    view = finder.findById(source, R.id.chat_send_text);
    target.mComment = (android.widget.EditText) view;


    view = finder.findById(source, R.id.chat_send_button);
    target.mSendButton = (android.widget.Button) view;


  }

  public static void reset(CommentsFragment target) {
    target.mListView = null;
    target.mSendLayout = null;
    target.mComment = null;
    target.mSendButton = null;
  }
}
