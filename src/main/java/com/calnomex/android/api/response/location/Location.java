/*
 * A place the server knows by numeric ID, with a name that may be absent.
 */
package com.calnomex.android.api.response.location;

/**
 * name may be null.
 */
public class Location {

	private int ID;
	private String name;

	public int getID() {
		return ID;
	}

	public String getName() {
		return name;
	}
}
