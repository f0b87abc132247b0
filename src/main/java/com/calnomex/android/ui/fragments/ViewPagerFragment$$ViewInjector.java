/*
 * Butter Knife binding for ViewPagerFragment: inject finds R.id.pager and R.id.pager_tab_strip in
 * the source and assigns them to mPager and mTabStrip, and reset clears both fields.
 */
package com.calnomex.android.ui.fragments;

import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Views;

import com.calnomex.android.R;

public class ViewPagerFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final com.calnomex.android.ui.fragments.ViewPagerFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.pager);
    target.mPager = (ViewPager) view;
    view = finder.findById(source, R.id.pager_tab_strip);
    target.mTabStrip = (PagerTabStrip) view;
  }

  /**
   * Undoes inject by nulling both view fields.
   */
  public static void reset(com.calnomex.android.ui.fragments.ViewPagerFragment target) {
    target.mPager = null;
    target.mTabStrip = null;
  }
}
