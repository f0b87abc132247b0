/*
 * Profile details of a user: hometown, birthday, location and relationship status as strings, with
 * the user's interests as an array.
 */
package com.calnomex.android.api.response.user;

import com.calnomex.android.api.response.interest.Interest;

/**
 * interests may be null.
 */
public class UserMeta {

	private String hometown;
	private String birthday;
	private String location;
	/**
	 * Callers must check for null before looping over interests.
	 */
	private Interest[] interests;
	private String relationshipStatus;

	public String getHometown() {
		return hometown;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getLocation() {
		return location;
	}

	public Interest[] getInterests() {
		return interests;
	}

	public String getRelationshipStatus() {
		return relationshipStatus;
	}
}
