/*
 * Where a user was last seen: latitude, longitude and the date of last activity. ProximityManager
 * receives arrays of these as the nearby users.
 */
package com.calnomex.android.api.response.location;

import com.calnomex.android.api.response.user.User;

public class Geolocation {

	private User user;
	private double lat;
	private double lon;
	private String lastActiveDate;

	public User getUser() {
		return user;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public String getLastActiveDate() {
		return lastActiveDate;
	}
}
