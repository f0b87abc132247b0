/*
 * Reply to a login: the access token of the new session and the signed-in user's ID.
 */
package com.calnomex.android.api.response.user;

public class LoginResponse {

    private String accessToken;
    private int ID;

    public String getAccessToken() {
        return accessToken;
    }

    public int getID() {
        return ID;
    }
}
