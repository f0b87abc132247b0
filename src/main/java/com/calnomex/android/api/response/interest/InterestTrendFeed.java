/*
 * One entry of an interest trend feed: the user, the text and a date string.
 */
package com.calnomex.android.api.response.interest;

import com.calnomex.android.api.response.user.User;

public class InterestTrendFeed {

	private User user;
	private String content;
	private String date;

	public User getUser() {
		return user;
	}

	public String getContent() {
		return content;
	}

	public String getDate() {
		return date;
	}
}
