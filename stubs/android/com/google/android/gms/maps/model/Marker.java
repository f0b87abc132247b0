// Stand-in for com.google.android.gms.maps.model.Marker (Google Play services maps): a marker in
// the list its GoogleMap stand-in keeps.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> map;
    private final MarkerOptions options;

    /** Stand-in only: GoogleMap.addMarker makes markers. */
    public Marker(List<Marker> map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public void remove() {
        map.remove(this);
    }

    public String getTitle() {
        return options.getTitle();
    }

    public LatLng getPosition() {
        return options.getPosition();
    }
}
