/*
 * Holds the URL of one photo.
 */
package com.calnomex.android.api.response.media;

public class Picture {

	private String photoURL;

	public String getPhotoURL() {
		return photoURL;
	}
}
