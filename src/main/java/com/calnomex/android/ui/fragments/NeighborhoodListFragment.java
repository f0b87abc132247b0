/*
 * Shows the user's neighborhoods as pages of a ViewPager with a tab strip, and offers join and
 * leave actions in the options menu depending on which page is current. onActivityCreated builds
 * the page adapter and fetches the neighborhood list asynchronously; the adapter is attached to
 * the pager only when that fetch succeeds. Each change the adapter reports and each page selection
 * invalidates the options menu, so onCreateOptionsMenu recomputes which actions to show. Joining
 * and leaving show a dialog while their request runs and dismiss it in both callbacks.
 */
package com.calnomex.android.ui.fragments;

import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.Views;

import com.calnomex.android.R;
import com.calnomex.android.api.ApiCallback;
import com.calnomex.android.api.request.Api;
import com.calnomex.android.api.request.NeighborManager;
import com.calnomex.android.api.request.UserManager;
import com.calnomex.android.api.response.ResultArray;
import com.calnomex.android.api.response.neighbor.Neighborhood;
import com.calnomex.android.ui.Toasts;
import com.calnomex.android.ui.adapters.NeighborhoodPagerAdapter;
import com.calnomex.android.ui.dialogs.DeletingDialog;
import com.calnomex.android.ui.dialogs.UiBlockingDialog;
import com.calnomex.android.ui.dialogs.YesNoDialog;

public abstract class NeighborhoodListFragment extends BaseFragment
        implements NeighborhoodPagerAdapter.NeighborhoodProvider, ViewPager.OnPageChangeListener {
    private static final String TAG = NeighborhoodListFragment.class.getSimpleName();

    /**
     * Upper bound for the join check in onCreateOptionsMenu: the join action appears only while
     * the page count minus the trailing add page is at most this value.
     */
    public static final int MAX_NEIGHBORHOODS = 4;

    @InjectView(R.id.pager)
    ViewPager mPager;
    @InjectView(R.id.pager_tab_strip)
    PagerTabStrip mTabStrip;

    /**
     * Created in onActivityCreated. Until the neighborhood download succeeds it holds no data and
     * is not set on mPager.
     */
    private NeighborhoodPagerAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called, so the join and delete actions could
        // not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pager, container, false);
        // Fills mPager and mTabStrip from the inflated layout; neither field is usable before this
        // call.
        Views.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter gets the child fragment manager, so any fragments it creates are nested in
        // this one. It also gets this fragment as its neighborhood provider.
        mAdapter = new NeighborhoodPagerAdapter(getChildFragmentManager(),
                this, getString(R.string.add_a_neighborhood));
        // Keeps up to two pages on each side of the current one alive, so swiping between nearby
        // pages does not rebuild them.
        mPager.setOffscreenPageLimit(2);
        mPager.setOnPageChangeListener(this);
        // The adapter reaches mPager only when this download succeeds; on failure the pager stays
        // empty and a network error toast is shown.
        downloadNeighborhoodList();
        // Refreshes the menu now. With no adapter yet, getCurrentItem is 0, which is below 2, so
        // both actions stay hidden until data arrives.
        getBaseActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as handled and falls back to the superclass only for ids other than join and
        // delete.
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.action_neighborhood_join:
                joinNeighborhood();
                break;
            case R.id.action_neighborhood_delete:
                leaveNeighborhood();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    private void downloadNeighborhoodList() {
        UserManager.asyncGetNeighborhoods(new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                ResultArray<Neighborhood> result = (ResultArray) response;
                mAdapter.setData(result);
                // Registered before the adapter goes on the pager, so every later change the
                // adapter reports makes the menu recompute its actions.
                DataSetObserver observer = new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        super.onChanged();
                        getBaseActivity().supportInvalidateOptionsMenu();
                    }
                };
                mAdapter.registerDataSetObserver(observer);
                // Attaching the adapter here rather than in onActivityCreated means the pager
                // shows pages only once the list is known.
                mPager.setAdapter(mAdapter);
            }

            @Override
            public void onException(Exception e) {
                Toast.makeText(getActivity(), R.string.error_bad_network, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void joinNeighborhood() {
        // Blocks the UI until the join request finishes; the success and failure callbacks both
        // dismiss it.
        final UiBlockingDialog joining = new UiBlockingDialog(getBaseActivity());
        joining.setMessage(getString(R.string.joining));
        joining.show();
        // Joins the neighborhood on the current page. The menu only offers join on the page just
        // before the add page, and only while a temporary neighborhood is present.
        int id = mAdapter.getNeighborhood(mPager.getCurrentItem()).getLocationID();
        NeighborManager.asyncJoinNeighborhood(id, new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                // With the flag cleared, onCreateOptionsMenu no longer shows join for this page
                // the next time the menu is rebuilt.
                mAdapter.setTempHoodAdded(false); //neighborhood was permanently added.
                joining.dismiss();
            }

            @Override
            public void onException(Exception e) {
                joining.dismiss();
                Toasts.tryAgain(getActivity());
            }
        });
    }

    /**
     * Asks for confirmation first; only the positive button can lead to a delete request.
     */
    private void leaveNeighborhood() {
        final DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        final int position = mPager.getCurrentItem();
                        // Pages 0 and 1 are never sent for deletion, matching the menu rule; on
                        // those pages confirming does nothing.
                        if (position >= 2) {
                            final int id = mAdapter.getNeighborhood(position).getLocationID();
                            final DeletingDialog deleting = new DeletingDialog(getActivity());
                            deleting.show();
                            Api.asyncDelete(id, Api.Delete.NEIGHBORHOOD, new ApiCallback() {
                                @Override
                                public void onSuccess(Object o) {
                                    mAdapter.removeItem(mPager.getCurrentItem());
                                    deleting.dismiss();
                                }

                                @Override
                                public void onException(Exception e) {
                                    Toasts.tryAgain(getActivity());
                                    deleting.dismiss();
                                }
                            });
                        }
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            }
        };
        YesNoDialog.Builder dialog = new YesNoDialog.Builder(getActivity(), dialogClickListener);
        dialog.setMessage(R.string.confirm_delete);
        dialog.show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.neighborhood, menu);
        // mPager is null until onCreateView injects it; in that case the menu is left as inflated.
        if (mPager != null) {
            int position = mPager.getCurrentItem();
            int size = mAdapter.getCount();
            boolean canAdd = false;
            boolean canDelete = false;

            if (position >= 2 && position != size - 1) { //the first two pages and the last 'add' page can't be deleted.
                canDelete = true;
                // Example with size 5 (two fixed pages, two neighborhoods, add page): position 3
                // can be deleted. If a temporary neighborhood is present, position 3 equals size -
                // 2 and minusAdder is 4, and 4 <= 4, so join shows as well. Positions 1 and 4 show
                // neither action.
                if (mAdapter.isTempHoodAdded() && position == size - 2) {
                    int minusAdder = size - 1; //subtract out the add button
                    if (minusAdder <= MAX_NEIGHBORHOODS) canAdd = true;
                }
            }
            menu.findItem(R.id.action_neighborhood_join).setVisible(canAdd);
            menu.findItem(R.id.action_neighborhood_delete).setVisible(canDelete);
            super.onCreateOptionsMenu(menu, inflater);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Every page switch rebuilds the menu, because join and delete depend on the current
        // position.
        getBaseActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
