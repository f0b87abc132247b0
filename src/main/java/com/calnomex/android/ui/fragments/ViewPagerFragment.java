/*
 * Base for a swipeable pager whose pages are built from data items of type T; subclasses turn an
 * item into its page fragment and tab title. SliderPagerAdapter keeps the displayed items in one
 * list and temporary extra items in another, appending the extras after the fetched results on
 * each setData call.
 */
package com.calnomex.android.ui.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;

import butterknife.InjectView;

import com.calnomex.android.R;
import com.calnomex.android.api.response.ResultArray;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Base fragment for a generic View Pager whose pages are built from data items.
 */
public abstract class ViewPagerFragment<T> extends BaseFragment
{
	private static final String TAG = "ViewPagerFragment";

	/**
	 * The pager widget, which handles animation and allows swiping horizontally
	 * between pages.
	 */
	@InjectView(R.id.pager)
	ViewPager mPager;

	@InjectView(R.id.pager_tab_strip)
	PagerTabStrip mTabStrip;

	/**
	 * The pager adapter, which provides the pages to the view pager widget.
	 */
	private SliderPagerAdapter mAdapter;

	public abstract Fragment getItem(T t);
	public abstract String getTitle(T t);
	
	public class SliderPagerAdapter extends FragmentStatePagerAdapter
	{
		/**
		 * Only this list drives getCount, getItem and getPageTitle; temporary items reach it only
		 * through setData.
		 */
		private final ArrayList<T> mFixedPages = new ArrayList<T>();
		private final ArrayList<T> mExtraPages = new ArrayList<T>();

		public SliderPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		public void addTempPage(T e)
		{
			mExtraPages.add(e);
		}

		public void setData(ResultArray<T> newInfo)
		{
			mFixedPages.clear();
			// With zero results the extras are not added, so the pager empties: 3 results plus 1
			// temporary page give 4 pages, while 0 results plus 1 give none.
			if (newInfo.getNumberOfResults() > 0)
			{
				mFixedPages.addAll(Arrays.asList(newInfo.getResults()));
				for (int i = 0; i < mExtraPages.size(); i++)
				{
					mFixedPages.add(mExtraPages.get(i));
				}

			}
			this.notifyDataSetChanged();
		}

		@Override
		public Fragment getItem(int position)
		{
			return ViewPagerFragment.this.getItem(mFixedPages.get(position));
		}

		@Override
		public int getCount()
		{
			return mFixedPages.size();
		}

		public void clearTemp()
		{
			// Affects only the next setData; pages already shown stay.
			mExtraPages.clear();
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			return ViewPagerFragment.this.getTitle(mFixedPages.get(position));
		}
	}
}
