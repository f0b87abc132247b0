// Stand-in for com.google.android.gms.maps.GoogleMap (Google Play services maps, no served
// version has getMap()). It draws nothing; it keeps its markers and camera position so they can
// be read.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    private final List<Marker> markers = new ArrayList<Marker>();
    private CameraPosition cameraPosition;

    /**
     * Ignores the flag and draws nothing, unlike the Maps API, which shows the my-location layer
     * when enabled.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
    }

    public void animateCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }

    /** Null until the camera is first moved. */
    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /** Stand-in only: the markers now on the map. */
    public List<Marker> getMarkers() {
        return markers;
    }
}
