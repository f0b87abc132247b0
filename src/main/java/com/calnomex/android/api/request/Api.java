/*
 * Holds the process-wide API session: a lazily created singleton keeps the app access token and
 * the current user, and static calls use it to authenticate and delete items. getInstance(Context)
 * must run first, since it initialises HollaRestClient and authenticate dereferences the instance.
 * ApiParams reads the stored token from here when it builds later requests.
 */
package com.calnomex.android.api.request;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.calnomex.android.api.ApiCallback;
import com.calnomex.android.api.net.HollaRestClient;
import com.calnomex.android.api.response.ApiResponse;
import com.calnomex.android.api.response.AuthResponse;
import com.calnomex.android.api.response.user.User;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;

public class Api {
    public static final int ERROR_ID = -999999;
    private static final String TAG = Api.class.getSimpleName();
    private static Api sInstance;

    private static final String CALL_AUTH = "auth/";
    private static final String CALL_DELETE =  "delete/";

    private int mCurrentUserId;
    private String mAccessToken = null;
    private String mUserAccessToken = null;

    private User mCurrentUser;

    private Api(Context context){
        HollaRestClient.init(context);
    }

    /**
     * Creates the instance on the first call only; later calls ignore their context and return the
     * same object.
     */
    public static Api getInstance(Context context){
        if(sInstance == null){
            sInstance = new Api(context);
        }

        return sInstance;
    }

    /**
     * Returns null until getInstance(Context) has run, and again after logout.
     */
    public static Api getInstance(){
        return sInstance;
    }

    /**
     * Requests an access token to authenticate the application.
     * @param appId Application ID.
     * @param apiKey Application API Key.
     * @param callback Response
     */
    public static void authenticate(String appId, String apiKey, final ApiCallback callback){
        // With a token already stored, the callback succeeds at once with null and no request is
        // sent.
        if(sInstance.getAccessToken() == null) {
            // Plain RequestParams rather than ApiParams, so no access token is attached to this
            // call.
            RequestParams params = new RequestParams();

            params.put(Params.APP_ID.getValue(), appId);
            params.put(Params.API_KEY.getValue(), apiKey);

            Type token = new TypeToken<ApiResponse<AuthResponse>>() {
            }.getType();
            ApiCallback apiCallback = new ApiCallback() {
                @Override
                public void onSuccess(Object response) {
                    // The token is stored before the caller is told, so requests built in its
                    // onSuccess already carry it; the caller gets null rather than the
                    // AuthResponse.
                    sInstance.setAccessToken(((AuthResponse)response).getAccessToken());
                    callback.onSuccess(null);
                }

                @Override
                public void onException(Exception e) {
                    callback.onException(e);
                }
            };

            HollaRestClient.post(CALL_AUTH, params, apiCallback, token);
        } else {
            callback.onSuccess(null);
        }
    }

    /**
     * id may be null, in which case only the type is sent; the type's string, such as
     * statusComments for STATUS_COMMENT, names what to delete.
     */
    public static void asyncDelete(Integer id, Delete type, final ApiCallback callback)  {
        ApiParams params = new ApiParams();

        params.addType(type.value);
        if(id != null) params.addId(id);

        Type token = new TypeToken<ApiResponse<AuthResponse>>(){}.getType();
        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                // The decoded payload is discarded and success is reported as null.
                callback.onSuccess(null);
            }

            @Override
            public void onException(Exception e) {

                callback.onException(e);
            }
        };

        HollaRestClient.post(CALL_DELETE, params, apiCallback, token);
    }

    /* Getters & Setters */
    public User getCurrentUser() {
        return mCurrentUser;
    }

    /**
     * currentUser must not be null, because its ID is copied into mCurrentUserId; setCurrentUserId
     * can later change the ID on its own.
     */
    public void setCurrentUser(User currentUser) {
        this.mCurrentUser = currentUser;
        mCurrentUserId = currentUser.getID();
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public void setAccessToken(String accessToken) {
        this.mAccessToken = accessToken;
    }

    public String getUserAccessToken() {
        return mUserAccessToken;
    }

    public int getCurrentUserId() {
        return mCurrentUserId;
    }

    public void setCurrentUserId(int mCurrentUserId) {
        this.mCurrentUserId = mCurrentUserId;
    }

    /**
     * Only drops the shared instance, taking the stored token and user with it, while
     * HollaRestClient keeps its settings. The next getInstance(Context) builds a fresh session
     * whose authenticate requests a new token.
     */
    public void logout() {
        sInstance = null;
    }

    /**
     * Each constant's value is the text that asyncDelete sends as the type parameter.
     */
    public enum Delete {
        ALBUM("album"), PHOTO("photo"), STATUS("status"), MESSAGE("message"), CONVERSATION("conversation"), NOTIFICATION("notification"), STATUS_COMMENT("statusComments"), PHOTO_COMMENT("photoComments"), WORK("work"), COLLEGE("college"), INTEREST("interest"), NEIGHBORHOOD("neighborhood");

        private String value;

        Delete(String value) {
            this.value = value;
        }
    }

}
