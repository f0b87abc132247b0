/*
 * Fills the shared publication row with a place: its icon, its name, its vicinity as the message
 * and its distance from the current location as the subtitle.
 */
package com.calnomex.android.ui.adapters;

import android.location.Location;

import io.github.prinovo.places.model.Place;

public class PlacesAdapter  extends PublicationAdapter<Place> {
	
	private final static String TAG="PlacesAdapter";
	Location mCurrentLocation;
	/**
	 * Redraws the list so every subtitle is worked out again against the new location.
	 */
	public void setCurrentLocation(Location l){
		mCurrentLocation=l;
		notifyDataSetChanged();
	}
	@Override
	public String getImage() {
		return mCurrentItem.getIcon();
	}

	@Override
	public String getTitle() {
		return mCurrentItem.getName();
	}

	@Override
	public String getSubtitle() {
		// With no location yet the subtitle is empty; otherwise distanceTo's float metres are
		// truncated, so 152.9 becomes "152m".
		if(mCurrentLocation==null)
			return "";
		double placeLatitude=mCurrentItem.getGeometry().getLocation().getLat();
		double placeLongitude=mCurrentItem.getGeometry().getLocation().getLng();
		Location placeLocation=new Location("");
		placeLocation.setLongitude(placeLongitude);
		placeLocation.setLatitude(placeLatitude);
		int distanceInMeters=(int)mCurrentLocation.distanceTo(placeLocation);
		return distanceInMeters+"m";
	}

	@Override
	public String getTime() {
		return "";
	}

	@Override
	public String getMessage() {
		return mCurrentItem.getVicinity();
	}


}
