/*
 * Wraps one user returned in an interest reply.
 */
package com.calnomex.android.api.response.interest;

import com.calnomex.android.api.response.user.User;

public class PersonOfInterest {

	private User user;

	public User getUser() {
		return user;
	}
}
