/*
 * Draws proximity data on a Google map: nearby places or other users become markers whose icons
 * are images loaded from their URLs. The camera can also be moved to given coordinates. The map
 * comes lazily from the child map fragment, both on activity creation and on each resume, and the
 * three ProximityListener callbacks skip all map work while it is still null. Each places or users
 * update clears the whole map and then adds markers one by one as their images arrive, while
 * mTargets holds the image targets still pending. Row taps in the list tab arrive through
 * onProximityClicked.
 */
package com.calnomex.android.ui.fragments;

import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.calnomex.android.R;
import com.calnomex.android.api.request.Api;
import com.calnomex.android.api.response.location.Geolocation;
import com.calnomex.android.api.response.user.User;
import com.calnomex.android.core.ProximityManager;
import com.calnomex.android.core.listeners.ProximityListener;
import com.koushikdutta.urlimageviewhelper.UrlImageViewCallback;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.github.prinovo.places.model.Place;

import java.util.HashSet;

public class ProximityMapFragment extends BaseFragment
        implements ProximityListener, ProximityListFragment.OnProximityClicked {

    private static final String TAG = "ProximityMapFragment";
    private GoogleMap mMap;
    private View mView;
    private MarkerOptions mUserMarkerOptions;
    /**
     * Friend and place markers are added only from image callbacks, so a marker appears only after
     * its icon has loaded.
     */
    private HashSet<Marker> mFriendsMarkers = new HashSet<>();
    private HashSet<Marker> mPlaceMarkers = new HashSet<>();
    // Picasso holds a Target only weakly, so each one is kept here until it has fired.
    private HashSet<Target> mTargets = new HashSet<>();
    private User mUser;
    private Location mCurrentLocation;
    private ProximityManager mProximityManager;
    /**
     * The signed-in user's marker from addMarker. A newer one removes and replaces it, so at most
     * one stays on the map.
     */
    private Marker mCurrentUserMarker;

    public ProximityMapFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Also called from onResume, because getMap can still return null here. The mMap null
        // check makes repeat calls do nothing.
        setUpMapIfNeeded();
        mProximityManager = ProximityManager.getInstance(getActivity().getApplication());
        // This fragment is passed in as the listener, and onDestroy removes it from the manager
        // again.
        mProximityManager.requestLocationUpdates(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        setUpMapIfNeeded();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view holding the map is inflated once and reused afterwards
        if (mView == null)
            mView = inflater.inflate(R.layout.fragment_proximity_map, container, false);
        else if (mView.getParent() != null)
            ((ViewGroup) mView.getParent()).removeView(mView);
        return mView;
    }

    private void setUpMapIfNeeded() {
        if (mMap == null) {
            // The map is found by R.id.map in the child fragment manager, where the layout's
            // <fragment> lands. The cast fails if that id holds something other than a SupportMapFragment.
            mMap = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getMap();
            // If getMap returned null, setup waits for the next onResume.
            if (mMap != null) {
                setUpMap();
            }
        }
    }

    private void setUpMap() {
        mMap.setMyLocationEnabled(true);
    }

    /**
     * Loads the user's profile image by URL. The callback then builds the icon from
     * UrlImageViewHelper's cache for that same URL rather than from the bitmap it was handed.
     */
    public void addMarker(final Geolocation geolocation) {
        UrlImageViewHelper.loadUrlDrawable(getActivity(),
                geolocation.getUser().getProfileImage(),
                new UrlImageViewCallback() {
                    @Override
                    public void onLoaded(ImageView imageView, Bitmap bitmap, String s, boolean b) {
                        LatLng latLng = new LatLng(geolocation.getLat(), geolocation.getLon());
                        BitmapDescriptor bd = BitmapDescriptorFactory
                                .fromBitmap(UrlImageViewHelper.getCachedBitmap(geolocation.getUser().getProfileImage()));
                        Marker marker = mMap.addMarker(new MarkerOptions()
                                .draggable(false)
                                .title(geolocation.getUser().getName())
                                .position(latLng)
                                .icon(bd));
                        // Only the signed-in user's marker is tracked, so it can be replaced when
                        // a newer position arrives.
                        if (geolocation.getUser().getID() == Api.getInstance().getCurrentUserId()) {
                            if (mCurrentUserMarker != null)
                                mCurrentUserMarker.remove();
                            mCurrentUserMarker = marker;
                        }
                    }
                });
    }

    /**
     * Zoom 17 is fixed, the same level onLocationChanged uses.
     */
    public void centerCamera(double latitude, double longitude) {
        LatLng currentLocation = new LatLng(latitude, longitude);
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 17));
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.d(TAG, "onLocationChanged");
        if (mMap != null)
            if (mProximityManager.isCenterCamera()) {
                mProximityManager.setCenterCamera(false);
                LatLng currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 17));
            }

    }

    @Override
    public void onPlacesChanged(Place[] places) {
        // Places mode changes which menu items the host shows, so the menu is rebuilt first.
        getBaseActivity().supportInvalidateOptionsMenu();
        // Without a map yet there is nothing to mark; an update after setup marks the places.
        if (mMap == null)
            return;
        // clear also removes user markers and the signed-in user's marker, so only places are
        // drawn afterwards.
        mMap.clear();
        for (final Place place : places) {
            final LatLng location = new LatLng(place.getGeometry().getLocation().getLat(),
                    place.getGeometry().getLocation().getLng());
            // Each target removes itself from mTargets on success or on error, which ends its hold
            // in the set.
            Target target = new Target() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    mTargets.remove(this);
                    BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bitmap);
                    mPlaceMarkers.add(mMap.addMarker(new MarkerOptions()
                            .draggable(false)
                            .title(place.getName())
                            .position(location)
                            .icon(bd)));
                }

                @Override
                public void onError() {
                    mTargets.remove(this);
                }
            };
            // The target goes into the set before into(). If Picasso delivers during that call,
            // the remove then finds the target already there instead of leaving it held for good.
            mTargets.add(target);
            Picasso.with(getActivity())
                    .load(place.getIcon())
                    .into(target);

        }
    }

    @Override
    public void onNearbyFriendsChanged(Geolocation[] users) {
        if (mMap == null)
            return;
        mMap.clear();
        for (final Geolocation user : users) {
            // The signed-in user is skipped here; setMyLocationEnabled already shows the device's
            // own position.
            if (user.getUser().getID() != Api.getInstance().getCurrentUserId()) {
                final LatLng location = new LatLng(user.getLat(), user.getLon());
                Target target = new Target() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        mTargets.remove(this);
                        BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bitmap);
                        mFriendsMarkers.add(mMap.addMarker(new MarkerOptions()
                                .draggable(false)
                                .title(user.getUser().getName())
                                .position(location)
                                .icon(bd)));
                    }

                    @Override
                    public void onError() {
                        mTargets.remove(this);
                    }
                };
                mTargets.add(target);
                Picasso.with(getActivity())
                        .load(user.getUser().getProfileImage())
                        .into(target);

            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ProximityManager.getInstance(getActivity().getApplication()).removeListener(this);
    }

    @Override
    public void onProximityClicked(double lat, double lon) {
        // Item 0 is the map tab, the first one ProximityFragment adds, so a tap in the list tab
        // brings the map forward before the camera moves.
        getSupportActionBar().setSelectedNavigationItem(0);
        centerCamera(lat, lon);
    }

}
