/*
 * A photo album: its ID, name and cover, the owner both as userID and as a User, and the count of
 * new comments.
 */
package com.calnomex.android.api.response.media;

import com.calnomex.android.api.response.user.User;

public class Album {

	private int ID;
	private String name;
	private String albumCover;
	private int userID;
	private int totalNewComments;
	private User user;
	/**
	 * canUpload and friendsOnly have getters only, so the reply alone sets them.
	 */
	private boolean canUpload;
	private boolean friendsOnly;

	public int getID() {
		return ID;
	}

	public String getName() {
		return name;
	}

	public String getAlbumCover() {
		return albumCover;
	}

	public int getUserID() {
		return userID;
	}

	public int getTotalNewComments() {
		return totalNewComments;
	}

	public User getUser() {
		return user;
	}

	public boolean isCanUpload() {
		return canUpload;
	}

	public boolean isFriendsOnly() {
		return friendsOnly;
	}
}
