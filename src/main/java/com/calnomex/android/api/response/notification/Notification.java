/*
 * One notification: its ID, the user it concerns, its text and the date it was added, kept as the
 * server's string.
 */
package com.calnomex.android.api.response.notification;

import com.calnomex.android.api.response.user.User;

public class Notification {

	private int ID;
	private User user;
	private String content;
	private String addedDate;

	public int getID() {
		return ID;
	}

	public User getUser() {
		return user;
	}

	public String getContent() {
		return content;
	}

	public String getAddedDate() {
		return addedDate;
	}
}
