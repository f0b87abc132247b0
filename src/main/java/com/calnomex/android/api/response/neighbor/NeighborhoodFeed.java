/*
 * One post of a neighborhood feed with its author, text, time and like state.
 */
package com.calnomex.android.api.response.neighbor;

import com.calnomex.android.api.response.user.User;

public class NeighborhoodFeed {

	private int ID;
	private User user;
	private String content;
	private String time;
	/**
	 * totalLikes and userLiked are the only fields with setters, so a like can be reflected in the
	 * item in place without waiting for a new reply.
	 */
	private int totalLikes;
	private boolean userLiked;

	public int getID() {
		return ID;
	}

	public User getUser() {
		return user;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}

	public int getTotalLikes() {
		return totalLikes;
	}

	public void setTotalLikes(int totalLikes) {
		this.totalLikes = totalLikes;
	}

	public boolean getUserLiked() {
		return userLiked;
	}

	public void setUserLiked(boolean userLiked) {
		this.userLiked = userLiked;
	}
}
