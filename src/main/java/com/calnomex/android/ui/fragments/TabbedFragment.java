package com.calnomex.android.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;

/**
 * Base for fragments whose content is switched through the activity's action bar tabs. Subclasses
 * add their tabs in setupActionBar.
 */
public abstract class TabbedFragment extends BaseFragment
{

	private static final String TAG = "TabbedFragment";

	protected ActionBar mActionBar;

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		mActionBar = getBaseActivity().getSupportActionBar();
		// The action bar belongs to the activity, so tabs left by an earlier tabbed fragment or
		// instance would otherwise stay and be duplicated.
		mActionBar.removeAllTabs();

		// Set up the action bar to show tabs.
		mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		// Let the subclass add its tabs to the action bar.
		setupActionBar();
	}

	/**
	 * Uses mActionBar, so this only works from setupActionBar or later, after onActivityCreated
	 * has run.
	 */
	protected void addTab(int text, TabListener<?> listener)
	{
		// Create a tab with the given text and the listener that swaps its fragment in and out.
		ActionBar.Tab tab = mActionBar.newTab().setText(text).setTabListener(listener);
		mActionBar.addTab(tab);
	}

	protected abstract void setupActionBar();

	public static class TabListener<T extends Fragment> implements ActionBar.TabListener
	{
		private Fragment mFragment;
		private final FragmentActivity mActivity;
		private final String mTag;
		private final Class<T> mClass;
		private int mHolder;
		private FragmentTransaction mFt;

		/**
		 * Constructor used each time a new tab is created.
		 * 
		 * @param activity
		 *            The host Activity, used to instantiate the fragment
		 * @param tag
		 *            The identifier tag for the fragment
		 * @param clz
		 *            The fragment's Class, used to instantiate the fragment
		 * @param id
		 *            The ID of the layout where to place the fragment
		 */
		public TabListener(FragmentActivity activity, String tag, Class<T> clz, int id)
		{
			mActivity = activity;
			mTag = tag;
			mClass = clz;
			mHolder = id;

			// A fragment restored under this tag is detached so it does not show over the selected
			// tab. onTabSelected attaches it again.
			mFragment = mActivity.getSupportFragmentManager().findFragmentByTag(mTag);
			if (mFragment != null && !mFragment.isDetached())
			{
				mFt = mActivity.getSupportFragmentManager().beginTransaction();
				mFt.detach(mFragment);
				try
				{
					// If state was already saved, commit throws and the fragment stays attached.
					mFt.commit();
				}
				catch (IllegalStateException ise)
				{
					// commit after the state was saved; ignored
				}
			}
		}

		@Override
		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft)
		{
			// The fragment is looked up by tag each time, so one recreated by the fragment manager
			// is found. A separate transaction is committed instead of using ft.
			mFragment = mActivity.getSupportFragmentManager().findFragmentByTag(mTag);
			mFt = mActivity.getSupportFragmentManager().beginTransaction();
			if (mFragment == null)
			{
				// Not added yet: instantiate and add it to the activity
				mFragment = Fragment.instantiate(mActivity, mClass.getName());
				mFt.add(mHolder, mFragment, mTag);
				mFt.commit();
			}
			else
			{
				mFt.attach(mFragment);
				mFt.commit();
			}
		}

		@Override
		public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft)
		{
			mFragment = mActivity.getSupportFragmentManager().findFragmentByTag(mTag);

			// Detaching only when attached avoids a second detach of the same fragment.
			if (mFragment != null && !mFragment.isDetached())
			{
				// Detach the fragment while it is still attached
				mFt = mActivity.getSupportFragmentManager().beginTransaction();
				mFt.detach(mFragment);
				mFt.commit();
			}
		}

		@Override
		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft)
		{
			// User selected the already selected tab. Nothing to do.
		}
	}
}
