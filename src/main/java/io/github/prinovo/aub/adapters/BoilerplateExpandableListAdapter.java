/*
 * Keeps groups and their children in two parallel lists and answers the ExpandableListAdapter
 * queries from them, leaving getGroupView and getChildView to subclasses. addGroups grows both
 * lists in the same step, so within this class every group index has a child list. setChildren
 * then fills one of those lists in place. Both mutators call notifyDataSetChanged afterwards, so
 * an attached list redraws from the new counts. Ids are plain positions, which is why hasStableIds
 * reports false.
 */
package io.github.prinovo.aub.adapters;

import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Does the least an ExpandableListAdapter needs. mChildren runs parallel to mGroups: entry i
 * holds the children of group i, empty until they are set.
 *
 * @param <G>
 *            java object for the groups
 * @param <C>
 *            java object for the children
 */
public abstract class BoilerplateExpandableListAdapter<G, C> extends BaseExpandableListAdapter {

        /**
         * The order here is the order the list shows; index i matches index i of mChildren.
         */
        protected ArrayList<G> mGroups = new ArrayList<G>();
        protected ArrayList<ArrayList<C>> mChildren = new ArrayList<ArrayList<C>>();

        /**
         * Appends a page of groups, each without children. Null adds nothing.
         */
        public void addGroups(G[] groups) {
                if (groups != null) {
                        for (G group : groups) {
                                mGroups.add(group);
                                // Added together with its group, so getChildrenCount(i) finds an
                                // empty list rather than running past the end of mChildren.
                                mChildren.add(new ArrayList<C>());
                        }
                }
                // Called even when groups is null, so the view refreshes either way.
                notifyDataSetChanged();
        }

        /**
         * Replaces the children of one group. Null leaves it without children.
         */
        public void setChildren(int groupPosition, C[] children) {
                // The existing list is reused and cleared, not replaced; a position not yet added
                // through addGroups throws IndexOutOfBoundsException here.
                ArrayList<C> list = mChildren.get(groupPosition);
                list.clear();
                // addAll copies the array's elements into the list, so later writes to the array
                // do not reach the adapter.
                if (children != null)
                        list.addAll(Arrays.asList(children));
                notifyDataSetChanged();
        }

        @Override
        public int getGroupCount() {
                return mGroups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
                return mChildren.get(groupPosition).size();
        }

        @Override
        public G getGroup(int groupPosition) {
                return mGroups.get(groupPosition);
        }

        @Override
        public C getChild(int groupPosition, int childPosition) {
                return mChildren.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
                // The id names a position, not an object.
                return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
                // Unique only within one group: the first child of every group has id 0.
                return childPosition;
        }

        @Override
        public boolean hasStableIds() {
                // Reports that ids follow positions, so the list view cannot use them to track
                // items across data changes.
                return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
                // Every child can be selected, so child clicks reach the list's listener for all
                // rows.
                return true;
        }

}
