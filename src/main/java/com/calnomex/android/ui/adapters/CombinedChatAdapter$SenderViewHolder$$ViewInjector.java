/*
 * Fills a chat sender row holder with its picture, message and time views, each found by id in the
 * given source. Reset sets all three fields back to null so the holder drops them.
 */
package com.calnomex.android.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

import com.calnomex.android.R;

public class CombinedChatAdapter$SenderViewHolder$$ViewInjector {
  public static void inject(Views.Finder finder, final CombinedChatAdapter.SenderViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.chat_display_picture);
    target.displayPicture = (ImageView) view;
    view = finder.findById(source, R.id.chat_message);
    target.message = (TextView) view;
    view = finder.findById(source, R.id.chat_time);
    target.time = (TextView) view;
  }

  public static void reset(CombinedChatAdapter.SenderViewHolder target) {
    target.displayPicture = null;
    target.message = null;
    target.time = null;
  }
}
