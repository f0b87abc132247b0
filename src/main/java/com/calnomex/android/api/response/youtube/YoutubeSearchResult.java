/*
 * Top of the search reply; getFeed().entry holds the videos in feed order.
 */
package com.calnomex.android.api.response.youtube;

/**
 * The YouTube search feed, parsed bare (without the ApiResponse envelope).
 */
public class YoutubeSearchResult {

	private Feed feed;

	public Feed getFeed() {
		return feed;
	}

	public static class Feed {
		public YoutubeSearchEntry[] entry;
	}
}
