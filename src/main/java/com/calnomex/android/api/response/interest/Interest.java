/*
 * An interest by numeric ID and name, as listed in UserMeta.
 */
package com.calnomex.android.api.response.interest;

public class Interest {

	private int ID;
	private String name;

	public int getID() {
		return ID;
	}

	public String getName() {
		return name;
	}
}
