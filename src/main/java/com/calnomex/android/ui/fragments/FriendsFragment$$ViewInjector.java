/*
 * Binds the view with id R.id.pager found in the source to the fragment's mViewPager field, and
 * reset sets that field back to null.
 */
package com.calnomex.android.ui.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Views;

import com.calnomex.android.R;

public class FriendsFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final FriendsFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.pager);
    target.mViewPager = (ViewPager) view;
  }

  public static void reset(FriendsFragment target) {
    target.mViewPager = null;
  }
}
