/*
 * One instance, made on the first getInstance, keeps the latest fix, the last users and places
 * results and the flag that picks between them. Fixes come through LocationListener from the
 * network provider; each one goes to the listeners, then to the server and on to a fetch. The
 * callbacks read mRequestPlaces when they complete, not when sent, so a mode switch while a
 * request runs decides whether its answer is shown. For example, a switch to places during a users
 * fetch stores the users unshown, and the next searchNearbyUsers shows them at once.
 */
package com.calnomex.android.core;

import android.app.Application;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.calnomex.android.api.ApiCallback;
import com.calnomex.android.api.request.LocationManager;
import com.calnomex.android.api.response.ResultArray;
import com.calnomex.android.api.response.location.Geolocation;
import com.calnomex.android.core.listeners.ProximityListener;

import io.github.prinovo.places.PlacesClient;
import io.github.prinovo.places.Response;
import io.github.prinovo.places.callback.PlaceCallback;
import io.github.prinovo.places.model.Place;
import io.github.prinovo.places.request.PlaceSearch;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Follows the device's position for the proximity screens. Each fix is sent to the server, then
 * either the nearby users or the places matching the last search are fetched, and every listener
 * hears of the fix and of the new results.
 */
public class ProximityManager implements LocationListener
{

    private static final String TAG = ProximityManager.class.getSimpleName();

    /**
     * A fix is delivered no more than about once a minute and only after a move of at least 50 m.
     */
    private static final long MIN_TIME = 60000;
    private static final float MIN_DISTANCE = 50;
    /**
     * Search radius given to PlaceSearch.nearbyRequest with every places query.
     */
    private static final int PLACES_RADIUS = 1000;

    /**
     * getInstance has no locking, so it is meant to be called from one thread.
     */
    private static ProximityManager sInstance;

    @Inject
    android.location.LocationManager mLocationManager;

    private final ArrayList<ProximityListener> mListeners = new ArrayList<ProximityListener>();

    private Location mCurrentLocation;
    /**
     * Start as empty arrays, not null; fetched results that come back null are also replaced by
     * empty arrays, so listeners and getters never get null.
     */
    private Geolocation[] mNearbyUsers = new Geolocation[0];
    private Place[] mNearbyPlaces = new Place[0];
    /**
     * True while places mode is on; each callback reads it when it completes.
     */
    private boolean mRequestPlaces;
    private String mPlacesQuery;
    /**
     * Set by requestLocationUpdates; in this class only setCenterCamera clears it.
     */
    private boolean mCenterCamera;

    /**
     * Injection fills mLocationManager; the application passed in must be a HollaApplication or
     * the cast throws ClassCastException.
     */
    private ProximityManager(Application application)
    {
        ((HollaApplication) application).inject(this);
    }

    public static ProximityManager getInstance(Application application)
    {
        if (sInstance == null)
        {
            sInstance = new ProximityManager(application);
        }

        return sInstance;
    }

    /**
     * The map centres itself on the next fix.
     */
    public void requestLocationUpdates()
    {
        mCenterCamera = true;
        // Only the network provider is asked, and this manager receives the fixes itself and
        // passes them on.
        mLocationManager.requestLocationUpdates(android.location.LocationManager.NETWORK_PROVIDER, MIN_TIME, MIN_DISTANCE, this);
    }

    public void requestLocationUpdates(ProximityListener listener)
    {
        addListener(listener);
        requestLocationUpdates();
    }

    public void addListener(ProximityListener listener)
    {
        // A listener added twice is kept once, so it never hears one event twice.
        if (!mListeners.contains(listener))
        {
            mListeners.add(listener);
        }
    }

    /**
     * A screen that goes away must leave, or later fixes and searches would reach it.
     */
    public void removeListener(ProximityListener listener)
    {
        mListeners.remove(listener);
    }

    /**
     * Places mode holds until searchNearbyUsers is called. Without a fix yet, the search runs on
     * the first one.
     */
    public void searchNearbyPlaces(String query)
    {
        mRequestPlaces = true;
        // The query is kept, so every later fix repeats the same search around the new position.
        mPlacesQuery = query;

        if (mCurrentLocation != null)
        {
            fetchNearbyPlaces();
        }
    }

    /**
     * Leaves places mode at once: the listeners get the users already known, then fresh ones.
     */
    public void searchNearbyUsers()
    {
        mRequestPlaces = false;

        for (ProximityListener listener : mListeners)
        {
            // The cached users go out at once, before the fetch returns; that is an empty array if
            // none were fetched yet.
            listener.onNearbyFriendsChanged(mNearbyUsers);
        }

        if (mCurrentLocation != null)
        {
            fetchNearbyUsers();
        }
    }

    @Override
    public void onLocationChanged(Location location)
    {
        // Stored first, so from now on both search methods can fetch at once instead of waiting.
        mCurrentLocation = location;

        for (ProximityListener listener : mListeners)
        {
            listener.onLocationChanged(location);
        }

        // The server looks for users around the position it holds, so the position goes first.
        LocationManager.asyncSendGeolocation(location.getLatitude(), location.getLongitude(), new ApiCallback()
        {
            @Override
            public void onSuccess(Object response)
            {
                // A failed send fetches nothing, and a switch to places before the send succeeds
                // skips the users fetch.
                if (!mRequestPlaces)
                {
                    fetchNearbyUsers();
                }
            }

            @Override
            public void onException(Exception exception)
            {
            }
        });

        // Places do not depend on the server's copy of the position, so they are fetched straight
        // away, alongside the send.
        if (mRequestPlaces)
        {
            fetchNearbyPlaces();
        }
    }

    private void fetchNearbyUsers()
    {
        // Asks the server for users under the FRIENDS filter.
        LocationManager.asyncGetUsersWithinRadius(LocationManager.Filter.FRIENDS, null, null, new ApiCallback()
        {
            @Override
            public void onSuccess(Object response)
            {
                // Unchecked cast: the callback receives Object, and the reply is taken to be a
                // ResultArray of Geolocation.
                Geolocation[] users = ((ResultArray<Geolocation>) response).getResults();
                mNearbyUsers = users != null ? users : new Geolocation[0];

                // An answer that arrives after a switch to places is kept but not shown.
                if (!mRequestPlaces)
                {
                    for (ProximityListener listener : mListeners)
                    {
                        listener.onNearbyFriendsChanged(mNearbyUsers);
                    }
                }
            }

            // A failure leaves mNearbyUsers and the listeners as they were.
            @Override
            public void onException(Exception exception)
            {
            }
        });
    }

    private void fetchNearbyPlaces()
    {
        // Reads mCurrentLocation and mPlacesQuery at call time, so a fix must already be stored;
        // both callers make sure of that.
        PlacesClient.asyncRequest(PlaceSearch.nearbyRequest(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude(), PLACES_RADIUS, mPlacesQuery), new PlaceCallback()
        {
            @Override
            public void onSuccess(Response response)
            {
                // An answer that arrives after a switch back to users is dropped.
                if (mRequestPlaces)
                {
                    Place[] places = response.getResults();
                    mNearbyPlaces = places != null ? places : new Place[0];

                    for (ProximityListener listener : mListeners)
                    {
                        listener.onPlacesChanged(mNearbyPlaces);
                    }
                }
            }

            // A failure leaves mNearbyPlaces and the listeners as they were.
            @Override
            public void onException(Exception e)
            {
            }
        });
    }

    /**
     * Provider status changes are ignored; only fixes are used.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)
    {
    }

    @Override
    public void onProviderEnabled(String provider)
    {
    }

    @Override
    public void onProviderDisabled(String provider)
    {
    }

    /* Getters & Setters */
    public boolean isRequestPlaces()
    {
        return mRequestPlaces;
    }

    public Place[] getNearbyPlaces()
    {
        return mNearbyPlaces;
    }

    public Geolocation[] getNearbyUsers()
    {
        return mNearbyUsers;
    }

    public Location getCurrentLocation()
    {
        return mCurrentLocation;
    }

    /**
     * Stays true after requestLocationUpdates until setCenterCamera(false) is called.
     */
    public boolean isCenterCamera()
    {
        return mCenterCamera;
    }

    public void setCenterCamera(boolean centerCamera)
    {
        mCenterCamera = centerCamera;
    }

}
