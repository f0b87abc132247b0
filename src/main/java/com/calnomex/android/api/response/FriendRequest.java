/*
 * A friend request: the user who sent it and when, kept as the server's string.
 */
package com.calnomex.android.api.response;

import com.calnomex.android.api.response.user.User;

public class FriendRequest {

	private User user;
	private String requestTime;

	public User getUser() {
		return user;
	}

	public String getRequestTime() {
		return requestTime;
	}
}
