/*
 * Lists the main menu entries, loaded once in the constructor from a string array resource. Each
 * row shows its text in a fixed typeface, an icon picked by position and an optional count badge.
 * setNotifications swaps in a new array of counts per notification type and triggers a rebind,
 * during which getView adds up the counts belonging to each entry. Positions are zero-based while
 * the Items constants are one-based, so getView compares position + 1 with them.
 */
package com.calnomex.android.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.calnomex.android.R;
import com.calnomex.android.core.HollaApplication;

import io.github.prinovo.aub.adapters.BoilerplateArrayAdapter;

import java.util.Arrays;

public class NavigationAdapter extends BoilerplateArrayAdapter<String> {

    /**
     * Indexes into the count array, one per notification type.
     */
    private static final int FRIEND_REQUEST = 0, NOW_FRIENDS = 1, PHOTO_COMMENTS = 2, FRIEND_REQUEST_SUGGESTION = 3, WAVE = 4, HOLLA = 6, HOLLA_BACK = 5, TAG_SUGGESTION = 7, RECEIVE_FRIEND_REQUEST = 8, MESSAGE=9, CHAT=10;
    /**
     * When this is null, getView skips the whole badge step.
     */
    int[] notificationCounts = new int[17];
    Context mContext;

    public NavigationAdapter(Context ctx) {
        mContext = ctx;
        String[] menuItems = mContext.getResources().getStringArray(R.array.main_menu);
        mData.addAll(Arrays.asList(menuItems));
    }

    /**
     * Assigns the caller's array itself rather than a copy, so later binds read that array.
     */
    public synchronized void setNotifications(int[] notificationCounts) {
        this.notificationCounts = notificationCounts;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View v = convertView;
        if (v == null) {

            v = ((LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.main_menu_list_item,
                    null);

            holder = new ViewHolder(v);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        holder.text.setText(mData.get(position));
        holder.text.setTypeface(HollaApplication.Fonts.HELVETICA_NEUE);
        // Indexed by the zero-based position, so drawables needs one entry per menu item.
        holder.icon.setImageResource(Items.drawables[position]);

        // add the set notifications
        if (notificationCounts != null) {
            int count = 0;
            // Entries without a case keep count 0 and hide their badge. With HOLLA at 2 and
            // HOLLA_BACK at 1, position 0 (INTERACTIONS) shows 3.
            switch (position + 1) {
                case Items.INTERACTIONS:
                    count = notificationCounts[HOLLA] + notificationCounts[HOLLA_BACK];
                    break;
                case Items.PHOTOS:
                    count = notificationCounts[PHOTO_COMMENTS];
                    break;
                case Items.FRIENDS:
                    count = notificationCounts[RECEIVE_FRIEND_REQUEST] + notificationCounts[FRIEND_REQUEST_SUGGESTION] + notificationCounts[FRIEND_REQUEST];
                    break;
                case Items.NOTIFICATION:
                    // The notification entry totals every slot in the array, including types that
                    // no other entry counts.
                    for (int c : notificationCounts) {
                        count += c;
                    }
                    break;
                case Items.INBOX:
                    count = notificationCounts[MESSAGE] + notificationCounts[CHAT];
                    break;
            }
            // INVISIBLE rather than GONE keeps the space the badge occupies in the row.
            if (count == 0) {
                holder.notification.setVisibility(View.INVISIBLE);
            } else {
                holder.notification.setVisibility(View.VISIBLE);
                holder.notification.setText(String.valueOf(count));
            }
        }
        return v;
    }

    private String setNotificationText(int count, int position) {
         return count > 0 ? String.valueOf(count) : "";
    }

    static class ViewHolder {
        @InjectView(R.id.menu_item_text) TextView text;
        @InjectView(R.id.notificationCount) TextView notification;
        @InjectView(R.id.menu_item_image_left) ImageView icon;

        public ViewHolder (View view) {
            Views.inject(this, view);
        }
    }

    /**
     * Entry numbers count from 1 in main menu order. Entry n takes its icon from drawables[n - 1].
     */
    public static final class Items {
        public static final int INTERACTIONS = 1;
        public static final int NOTIFICATION = 2;
        public static final int STROLLING = 3;
        public static final int PHOTOS = 4;
        public static final int FEEDS = 5;
        public static final int INBOX = 6;
        public static final int PROXIMITY = 7;
        public static final int NEIGHBORS = 8;
        public static final int FRIENDS = 9;
        public static final int SEARCH = 10;
        public static final int SETTINGS = 11;

        // drawable resource ids, one per menu entry
        public static final int[] drawables = new int[] {
                2130837660,
                2130837839,
                2130837846,
                2130837876,
                2130837645,
                2130837615,
                17301571,
                2130837850,
                2130837655,
                2130837890,
                2130837892
        };
    }

}
