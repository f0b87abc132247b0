/*
 * Binds the views with ids pager and pager_tab_strip in the given source to the fragment's mPager
 * and mTabStrip fields, casting each to its widget type. reset sets both back to null, so the
 * fragment keeps no references to views after they are torn down.
 */
package com.calnomex.android.ui.fragments;

import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Views;

import com.calnomex.android.R;

public class NeighborhoodListFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final com.calnomex.android.ui.fragments.NeighborhoodListFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.pager);
    target.mPager = (ViewPager) view;
    view = finder.findById(source, R.id.pager_tab_strip);
    target.mTabStrip = (PagerTabStrip) view;
  }

  public static void reset(com.calnomex.android.ui.fragments.NeighborhoodListFragment target) {
    target.mPager = null;
    target.mTabStrip = null;
  }
}
