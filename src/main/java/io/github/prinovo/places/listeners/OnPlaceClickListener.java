package io.github.prinovo.places.listeners;

import io.github.prinovo.places.model.Place;

/**
 *
 * Listener to click events
 *
 */
public interface OnPlaceClickListener {

    /**
     * On place clicked
     *
     * @param place
     *            place
     */
    public void onPlaceClicked(Place place);
}
