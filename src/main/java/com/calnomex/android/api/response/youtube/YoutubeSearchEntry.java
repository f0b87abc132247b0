/*
 * Maps one entry of the YouTube search feed; because the fields are public, a parser can fill them
 * by name.
 */
package com.calnomex.android.api.response.youtube;

import java.util.List;

/**
 * One video of the YouTube search feed. The fields are public and named as the JSON keys, '$'
 * included.
 */
public class YoutubeSearchEntry {

	public Text title;
	/**
	 * May be null.
	 */
	public Statistics yt$statistics;
	public MediaGroup media$group;

	public static class Text {
		/**
		 * The feed nests each text value in an object, and $t holds the text itself.
		 */
		public String $t;
	}

	public static class Statistics {
		public String viewCount;
	}

	public static class MediaGroup {
		/**
		 * Each list may hold several Media entries, and only their url is mapped.
		 */
		public List<Media> media$thumbnail;
		public List<Media> media$player;
		public List<Media> media$content;
	}

	public static class Media {
		public String url;
	}
}
