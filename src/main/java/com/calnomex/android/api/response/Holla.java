/*
 * One holla between two users: its ID, a numeric type code, both users, the content and a time
 * string.
 */
package com.calnomex.android.api.response;

import com.calnomex.android.api.response.user.User;

/**
 * type 3 is HollaManager.HollaType.HOLLA_BACK.
 */
public class Holla {

	private int ID;
	private int type;
	private User sender;
	private User receiver;
	private boolean userIsReceiver;
	private String content;
	/**
	 * Kept as the server gives it; nothing here parses it into a date.
	 */
	private String time;

	public int getID() {
		return ID;
	}

	public int getType() {
		return type;
	}

	public User getSender() {
		return sender;
	}

	public User getReceiver() {
		return receiver;
	}

	public boolean isUserIsReceiver() {
		return userIsReceiver;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}
}
