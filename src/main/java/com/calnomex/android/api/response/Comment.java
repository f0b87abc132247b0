/*
 * A comment as the server returns it: its writer, its text, a time string, an ID and a read flag.
 */
package com.calnomex.android.api.response;

import com.calnomex.android.api.response.user.User;

public class Comment {

	/**
	 * ID and read have setters but no getters, so code outside can set them but cannot read them
	 * back through this class.
	 */
	private int ID;
	private User user;
	private String comment;
	private String time;
	private boolean read;

	public void setID(int ID) {
		this.ID = ID;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setRead(boolean read) {
		this.read = read;
	}
}
