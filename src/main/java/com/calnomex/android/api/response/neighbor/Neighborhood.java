/*
 * A neighborhood named by its location ID and name.
 */
package com.calnomex.android.api.response.neighbor;

public class Neighborhood {

	private int locationID;
	private String locationName;
	/**
	 * removable has a getter only, so only the reply sets it, while ID and name may also be
	 * changed locally.
	 */
	private boolean removable;

	public int getLocationID() {
		return locationID;
	}

	public void setLocationID(int locationID) {
		this.locationID = locationID;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public boolean isRemovable() {
		return removable;
	}
}
