/*
 * Pages between a content fragment at position 0 and a comments fragment at position 1, each
 * supplied by a subclass. The pages are titled "photo" and "comments". The page count starts at 2
 * and can be changed with setCount.
 */
package com.calnomex.android.ui.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.calnomex.android.ui.fragments.CommentsFragment;

public abstract class CommentsPagerAdapter extends FragmentPagerAdapter {
    private int mCount = 2;

    public CommentsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions other than 0 and 1 give a null fragment here and a null title in getPageTitle,
        // so a count above 2 yields pages with neither.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = getContentFragment();
                break;
            case 1:
                fragment = getCommentFragment();
                break;
        }

        return fragment;
    }

    public abstract CommentsFragment getCommentFragment();
    public abstract Fragment getContentFragment();

    @Override
    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        // notifyDataSetChanged makes the pager read getCount again; for example, setCount(1)
        // leaves only the content page.
        mCount = count;
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;
        switch (position) {
            case 0:
                title = "photo";
                break;
            case 1:
                title = "comments";
                break;
        }

        return title;
    }
}
