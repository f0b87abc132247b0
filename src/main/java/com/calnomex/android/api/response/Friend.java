/*
 * Wraps the user at the other end of a friendship.
 */
package com.calnomex.android.api.response;

import com.calnomex.android.api.response.user.User;

public class Friend {

	private User user;

	public User getUser() {
		return user;
	}
}
