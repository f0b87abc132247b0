/*
 * Generated view binding for ConversationActivity. inject looks up the chat_send_text view through
 * the finder and stores it in mMessageText, and reset sets that field back to null.
 */
package com.calnomex.android.ui.activities;

import android.view.View;
import android.widget.EditText;

import butterknife.Views;

import com.calnomex.android.R;

public class ConversationActivity$$ViewInjector {
  public static void inject(Views.Finder finder, final com.calnomex.android.ui.activities.ConversationActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.chat_send_text);
    target.mMessageText = (EditText) view;
  }

  public static void reset(com.calnomex.android.ui.activities.ConversationActivity target) {
    target.mMessageText = null;
  }
}
