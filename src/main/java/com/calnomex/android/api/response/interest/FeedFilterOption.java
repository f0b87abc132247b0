/*
 * A filter choice offered with a feed: a name and a value, both strings.
 */
package com.calnomex.android.api.response.interest;

public class FeedFilterOption {

	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
