/*
 * Lists nearby places or nearby users, depending on ProximityManager's places flag, and passes a
 * tapped row's coordinates to the map tab. Once the activity exists it binds the list view,
 * registers with the manager and at once replays the manager's current data. Later manager
 * callbacks attach the adapter for that kind of data and refresh it. Both adapters last as long as
 * the fragment, and only one is attached at a time. Click handling reads from whichever one the
 * flag marks as active.
 */
package com.calnomex.android.ui.fragments;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;
import butterknife.Views;

import com.calnomex.android.R;
import com.calnomex.android.api.response.location.Geolocation;
import com.calnomex.android.core.ProximityManager;
import com.calnomex.android.core.listeners.ProximityListener;
import com.calnomex.android.ui.adapters.GeolocationAdapter;
import com.calnomex.android.ui.adapters.PlacesAdapter;
import com.calnomex.android.ui.views.AlertLayout;

import io.github.prinovo.places.model.Place;

public class ProximityListFragment extends BaseFragment implements ProximityListener, AdapterView.OnItemClickListener {

    /**
     * Only one of the two adapters is attached to mListView at a time; each data callback swaps in
     * its own.
     */
    final PlacesAdapter mPlacesAdapter = new PlacesAdapter();
    final GeolocationAdapter mGeolocationAdapter = new GeolocationAdapter();
    @InjectView(R.id.list)
    ListView mListView;
    /**
     * Set again on every click from the fragment manager, so it follows whichever map fragment is
     * currently attached.
     */
    OnProximityClicked mCallback;
    private ProximityManager mProximityManager;

    public ProximityListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Injection has to come before any use of mListView below.
        Views.inject(this, getView());
        mListView.setOnItemClickListener(this);
        AlertLayout.dataChanged(getBaseActivity().findViewById(R.id.alert_layout), mPlacesAdapter.isEmpty());
        mProximityManager = ProximityManager.getInstance(getActivity().getApplication());
        // After registering, the current data is replayed at once so the list does not stay blank
        // until the manager reports its next change.
        mProximityManager.addListener(this);
        if (mProximityManager.isRequestPlaces())
            onPlacesChanged(mProximityManager.getNearbyPlaces());
        else
            onNearbyFriendsChanged(mProximityManager.getNearbyUsers());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the addListener from onActivityCreated.
        ProximityManager.getInstance(getActivity().getApplication()).removeListener(this);
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onPlacesChanged(Place[] places) {
        // Places mode changes which menu items are visible, so the host menu is rebuilt.
        getBaseActivity().supportInvalidateOptionsMenu();
        mListView.setAdapter(mPlacesAdapter);
        mPlacesAdapter.refreshAdapter(places);
        mPlacesAdapter.setCurrentLocation(mProximityManager.getCurrentLocation());
        AlertLayout.dataChanged(getView(), mPlacesAdapter.isEmpty());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The lookup returns null when no fragment has the map tag, and then the tap does nothing.
        // The cast works because ProximityMapFragment implements OnProximityClicked.
        mCallback = (OnProximityClicked) getBaseActivity().getSupportFragmentManager()
                .findFragmentByTag(ProximityFragment.FRAGMENT_TAG_MAP);
        if (mCallback != null) {
            double lat, lon;
            // The row position is read from the adapter that matches the current mode, which
            // relies on that adapter being the one attached to the list.
            if (mProximityManager.isRequestPlaces()) {
                lat = mPlacesAdapter.getItem(position).getGeometry().getLocation().getLat();
                lon = mPlacesAdapter.getItem(position).getGeometry().getLocation().getLng();
            } else {
                lat = mGeolocationAdapter.getItem(position).getLat();
                lon = mGeolocationAdapter.getItem(position).getLon();
            }
            mCallback.onProximityClicked(lat, lon);
        }
    }

    @Override
    public void onNearbyFriendsChanged(Geolocation[] users) {
        mListView.setAdapter(mGeolocationAdapter);
        mGeolocationAdapter.refreshAdapter(users);
        mGeolocationAdapter.setCurrentUser(mProximityManager.getCurrentLocation());
        // Data can arrive after the view is gone, so the alert is updated only while a view
        // exists.
        if (getView() != null)
            AlertLayout.dataChanged(getView().findViewById(R.id.alert_layout), mGeolocationAdapter.isEmpty());

    }

    /**
     * Implemented by ProximityMapFragment, which switches to the map and centres on the given
     * coordinates.
     */
    public interface OnProximityClicked {
        public void onProximityClicked(double lat, double lon);
    }

}
