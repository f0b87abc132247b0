/*
 * ViewPager that ignores touch input while one chosen page is current, so the user can't swipe
 * away from it; other pages swipe normally.
 */
package com.calnomex.android.ui.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NonSwipeableViewPager extends ViewPager {
    /**
     * -1 matches no page, so by default swiping works on every page.
     */
    private int mNonSwipeableFragment = -1;
    private static final String TAG = "NonSwipeableViewPager";

    public NonSwipeableViewPager(final Context context) {
        super(context);
    }

    public NonSwipeableViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNonSwipeableFragment(final int position) {
        mNonSwipeableFragment = position;
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        // On the blocked page the super call is skipped, so drags are neither intercepted nor
        // consumed.
        return getCurrentItem() != mNonSwipeableFragment && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        return getCurrentItem() != mNonSwipeableFragment && super.onTouchEvent(event);
    }
}
