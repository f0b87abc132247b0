/*
 * Returned after a photo upload, carrying the new photo's ID.
 */
package com.calnomex.android.api.response.media;

/**
 * ID is the plain photo ID, not its uniqueID.
 */
public class PhotoUploadInfo {

	private int ID;

	public int getID() {
		return ID;
	}
}
