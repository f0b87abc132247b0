/*
 * One card of the shuffle feed: the user, a headline, that user's newest FeedUpdate and the filter
 * options offered with it.
 */
package com.calnomex.android.api.response.interest;

import com.calnomex.android.api.response.user.User;

public class ShuffleFeed {

	private User user;
	private String headline;
	private FeedUpdate latestUpdate;
	private FeedFilterOption[] filteringOptions;

	public User getUser() {
		return user;
	}

	public String getHeadline() {
		return headline;
	}

	public FeedUpdate getLatestUpdate() {
		return latestUpdate;
	}

	public FeedFilterOption[] getFilteringOptions() {
		return filteringOptions;
	}
}
