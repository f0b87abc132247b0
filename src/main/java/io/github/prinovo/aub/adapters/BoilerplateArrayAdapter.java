/*
 * A generic BaseAdapter keeping its items in one ArrayList that subclasses draw from. Every change
 * made through its methods ends in notifyDataSetChanged, so attached lists redraw.
 */
package io.github.prinovo.aub.adapters;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Does the least a ListAdapter over an ArrayList needs. Subclasses only build the rows.
 *
 * @param <T>
 *            java object for this adapter
 */
public abstract class BoilerplateArrayAdapter<T> extends BaseAdapter {

        /**
         * Protected so subclasses can read rows from it; changes made to it directly skip the
         * notify the methods here send.
         */
        protected ArrayList<T> mData = new ArrayList<T>();

        /**
         * Replaces every item. Null leaves the adapter empty.
         */
        public void refreshAdapter(T[] items) {
                mData.clear();
                if (items != null)
                        mData.addAll(Arrays.asList(items));
                notifyDataSetChanged();
        }

        /**
         * Appends a page of items. Null adds nothing.
         */
        public void addItems(T[] items) {
                if (items != null)
                        mData.addAll(Arrays.asList(items));
                // Notifies even when nothing was added.
                notifyDataSetChanged();
        }

        public void removeItem(int position) {
                // Throws IndexOutOfBoundsException for a position outside 0 to size-1.
                mData.remove(position);
                notifyDataSetChanged();
        }

        @Override
        public int getCount() {
                return mData.size();
        }

        @Override
        public T getItem(int position) {
                return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
                // IDs are positions, so they shift when an item is removed and stay valid only
                // until the list changes.
                return position;
        }

}
