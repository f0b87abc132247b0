/*
 * Hosts the proximity screen, whose content area holds a map tab or a list tab, and adds menu
 * actions for searching places and clearing that search. When the activity is created it gets the
 * shared ProximityManager, starts location updates, sets the Places key and hides the progress
 * bar. The menu then reads the manager's places flag to decide whether the clear action is shown.
 * Clearing sends the manager back to searching nearby users and rebuilds the menu so the action
 * hides again.
 */
package com.calnomex.android.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.calnomex.android.R;
import com.calnomex.android.core.ProximityManager;

import io.github.prinovo.places.PlacesSettings;

public class ProximityFragment extends TabbedFragment {

    /**
     * Package-visible so that ProximityListFragment can find the map tab's fragment by this tag
     * and send it clicked coordinates.
     */
    static final String FRAGMENT_TAG_MAP = "proximity_map";
    static final String FRAGMENT_TAG_LIST = "proximity_list";
    private static final String TAG = "ProximityFragment";
    private ProximityManager mProximityManager;

    public ProximityFragment() {
        super();
    }

    public static void launchActivity(Context context) {
        Intent intent = new Intent(context, ProximityFragment.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_proximity, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The manager is shared through getInstance with the map and list fragments, which
        // register with the same instance.
        mProximityManager = ProximityManager.getInstance(getActivity().getApplication());
        mProximityManager.requestLocationUpdates();
        PlacesSettings.getInstance().setApiKey("YOUR_PLACES_API_KEY");
        showProgressBar(false);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // mProximityManager is assigned in onActivityCreated, so that has to run before this menu
        // is built.
        inflater.inflate(R.menu.proximity, menu);
        MenuItem item = menu.findItem(R.id.action_clear_search);
        // The clear action is visible only while the manager is in places mode.
        if (item != null)
            item.setVisible(mProximityManager.isRequestPlaces());
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search_place:
                getBaseActivity().onSearchRequested();
                return true;
            case R.id.action_clear_search:
                // Switching back to nearby users ends places mode, and the invalidate reruns
                // onCreateOptionsMenu, which then hides this item.
                mProximityManager.searchNearbyUsers();
                getBaseActivity().supportInvalidateOptionsMenu();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setupActionBar() {
        setTitle(R.string.title_proximity);
        // Both tabs use the same container, proximity_content. The map is added first, so it is
        // navigation item 0, which ProximityMapFragment.onProximityClicked selects.
        addTab(R.string.map, new TabListener<>(getActivity(), FRAGMENT_TAG_MAP, ProximityMapFragment.class, R.id.proximity_content));
        addTab(R.string.list, new TabListener<>(getActivity(), FRAGMENT_TAG_LIST, ProximityListFragment.class, R.id.proximity_content));
    }

}
