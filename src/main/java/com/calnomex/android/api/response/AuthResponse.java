/*
 * Holds the access token of an authentication reply.
 */
package com.calnomex.android.api.response;

public class AuthResponse {

	private String accessToken;

	public String getAccessToken() {
		return accessToken;
	}
}
