/*
 * Lists chat messages with two row layouts. Messages whose user id equals the id captured at
 * construction use the sender layout; all others use the receiver layout. getItemViewType decides
 * the kind and getViewTypeCount reports two kinds, so the list hands back only recycled rows of
 * the same kind and each tag can be cast to the matching holder. Both holders get their views by
 * Butter Knife injection and are bound the same way.
 */
package com.calnomex.android.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.calnomex.android.R;
import com.calnomex.android.api.request.Api;
import com.calnomex.android.api.response.message.Message;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import io.github.prinovo.aub.adapters.BoilerplateArrayAdapter;

public class CombinedChatAdapter extends BoilerplateArrayAdapter<Message> {

    private static final int TYPE_SENDER = 0;
    private static final int TYPE_RECEIVER = 1;
    private static final String TAG = "CombinedChatAdapter";
    int                mCurrentUser;

    public CombinedChatAdapter() {
        super();
        // The current user's id is read once here, so each message's side is decided against this
        // stored id rather than a fresh lookup.
        mCurrentUser = Api.getInstance().getCurrentUser().getID();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // The type picks the layout and holder. For example, a message from user 7 when
        // mCurrentUser is 7 gives TYPE_SENDER and row_chat_sender.
        int type = getItemViewType(position);
        View holderView = convertView;
        SenderViewHolder senderViewHolder = null;
        ReceiverViewHolder receiverViewHolder = null;
        Message message = mData.get(position);

        if (type == TYPE_SENDER) {
            if (holderView == null) {
                holderView = View.inflate(parent.getContext(), R.layout.row_chat_sender, null);
                senderViewHolder = new SenderViewHolder(holderView);
                holderView.setTag(senderViewHolder);
            } else {
                senderViewHolder = (SenderViewHolder) holderView.getTag();
            }

            UrlImageViewHelper.setUrlDrawable(senderViewHolder.displayPicture, message.getUser().getProfileImage());
            senderViewHolder.message.setText(message.getContent());
            senderViewHolder.time.setText(message.getTime());

        } else {
            if (holderView == null) {
                holderView = View.inflate(parent.getContext(), R.layout.row_chat_receiver, null);
                receiverViewHolder = new ReceiverViewHolder(holderView);
                holderView.setTag(receiverViewHolder);
            } else {
                receiverViewHolder = (ReceiverViewHolder) holderView.getTag();
            }

            UrlImageViewHelper.setUrlDrawable(receiverViewHolder.displayPicture, message.getUser().getProfileImage());
            receiverViewHolder.message.setText(message.getContent());
            receiverViewHolder.time.setText(message.getTime());
        }

        return holderView;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, here TYPE_SENDER and
        // TYPE_RECEIVER.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Compares by user id only, so every message from the stored user is drawn as sent,
        // whatever its other fields.
        return (mData.get(position).getUser().getID() == mCurrentUser)?TYPE_SENDER:TYPE_RECEIVER;
    }

    class SenderViewHolder {
        @InjectView(R.id.chat_message) TextView message;
        @InjectView(R.id.chat_time) TextView time;
        @InjectView(R.id.chat_display_picture) ImageView displayPicture;

        /**
         * Injection runs in the constructor, so the fields are set as soon as the holder exists
         * and before getView binds them.
         */
        SenderViewHolder(View v) {
            Views.inject(this, v);
        }
    }

    class ReceiverViewHolder {
        @InjectView(R.id.chat_message) TextView message;
        @InjectView(R.id.chat_time) TextView time;
        @InjectView(R.id.chat_display_picture) ImageView displayPicture;

        ReceiverViewHolder(View v) {
            Views.inject(this, v);
        }
    }
}
