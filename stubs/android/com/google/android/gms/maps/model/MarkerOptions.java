// Stand-in for com.google.android.gms.maps.model.MarkerOptions (Google Play services maps). It
// keeps the title and position; the drag flag and icon are not used by the stand-in map.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    private String title;
    private LatLng position;

    public MarkerOptions draggable(boolean draggable) {
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public String getTitle() {
        return title;
    }

    public LatLng getPosition() {
        return position;
    }
}
