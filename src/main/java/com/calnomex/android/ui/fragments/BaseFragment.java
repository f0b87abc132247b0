/*
 * A base for fragments hosted in a BaseActivity. After the activity is created it caches that
 * activity in mActivity and turns on the action-bar title. It also offers helpers that set the
 * title and toggle the activity's progress bar.
 */
package com.calnomex.android.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;

import com.calnomex.android.ui.activities.BaseActivity;

public class BaseFragment extends Fragment {

    static final private String TAG = BaseFragment.class.getSimpleName();

    protected BaseActivity mActivity;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mActivity is null until this runs, so subclasses that read it must call
        // super.onActivityCreated first, as AlbumListFragment does.
        mActivity = getBaseActivity();
        getSupportActionBar().setDisplayShowTitleEnabled(true);
    }

    public void showProgressBar(boolean show) {
        BaseActivity activity = getBaseActivity();
        // Does nothing when the fragment has no activity, such as when it is detached before a
        // late callback arrives.
        if (activity != null) {
            activity.showProgressBar(show);
        }
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public void setTitle(int res) {
        getBaseActivity().getSupportActionBar().setTitle(res);
    }

    public void setTitle(String title) {
        getBaseActivity().getSupportActionBar().setTitle(title);
    }

    public ActionBar getSupportActionBar() {
        return getBaseActivity().getSupportActionBar();
    }
}
