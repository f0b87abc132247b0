/*
 * The text of a status; User keeps the latest one.
 */
package com.calnomex.android.api.response;

public class Status {

	private String content;

	public String getContent() {
		return content;
	}
}
