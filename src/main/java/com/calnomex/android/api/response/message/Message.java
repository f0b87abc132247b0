/*
 * One message: its ID, sender, content, a time string, an added-date string and a read flag.
 */
package com.calnomex.android.api.response.message;

import com.calnomex.android.api.response.user.User;

public class Message {

	/**
	 * ID, addedDate and read have setters but no getters here, so code outside can fill them but
	 * cannot read them back through this class.
	 */
	private int ID;
	private User user;
	private String content;
	private String time;
	private String addedDate;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setAddedDate(String addedDate) {
		this.addedDate = addedDate;
	}

	public void setRead(boolean read) {
		this.read = read;
	}
}
