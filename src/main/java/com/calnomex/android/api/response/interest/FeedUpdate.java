/*
 * One feed update: its author and type, its text, a time string and a permalink. Only user is an
 * object; type stays as text, not mapped to constants.
 */
package com.calnomex.android.api.response.interest;

import com.calnomex.android.api.response.user.User;

public class FeedUpdate {

	private User user;
	private String type;
	private String content;
	private String time;
	private String permalink;

	public User getUser() {
		return user;
	}

	public String getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}

	public String getPermalink() {
		return permalink;
	}
}
