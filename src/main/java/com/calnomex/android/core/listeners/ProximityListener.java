/*
 * Callback for location updates that delivers the device's new Location, nearby Place results and
 * nearby friends' Geolocation entries separately.
 */
package com.calnomex.android.core.listeners;

import android.location.Location;

import com.calnomex.android.api.response.location.Geolocation;

import io.github.prinovo.places.model.Place;

public interface ProximityListener
{

    public void onLocationChanged(Location location);
    public void onPlacesChanged(Place[] places);
    public void onNearbyFriendsChanged(Geolocation[] nearbyFriends);

}
