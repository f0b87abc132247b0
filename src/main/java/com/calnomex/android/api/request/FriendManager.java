/*
 * Builds friend-related requests: listing friends and friend requests with paging and 128-pixel
 * thumbnails, and sending, accepting or removing friendships. Each method fills an ApiParams,
 * picks the Gson type of the expected payload and posts to its relative path through
 * HollaRestClient.
 */
package com.calnomex.android.api.request;

import com.google.gson.reflect.TypeToken;
import com.calnomex.android.api.ApiCallback;
import com.calnomex.android.api.net.HollaRestClient;
import com.calnomex.android.api.response.ApiResponse;
import com.calnomex.android.api.response.Friend;
import com.calnomex.android.api.response.FriendRequest;
import com.calnomex.android.api.response.ResultArray;

import java.lang.reflect.Type;
import java.util.Map;

public class FriendManager {
    private static final String TAG = FriendManager.class.getSimpleName();
    private static final String CALL_GET_FRIEND_REQUESTS = "get/friendRequests/";
    private static final String CALL_GET_FRIENDS = "get/friends/";
    private static final String CALL_SEND_FRIEND_REQUEST = "put/sendFriendRequest/";
    private static final String CALL_ACCEPT_FRIEND_REQUEST = "put/acceptFriendRequest/";
    private static final String CALL_UNFRIEND = "put/unfriend/";

    /**
     * The caller's map supplies extra parameters, including an optional limit that sets the page
     * size. The user id comes from the Api singleton, so it must exist; its current user id is 0
     * if never set.
     */
    public static void asyncGetFriendRequests(int offset, Map params, ApiCallback callback){
        ApiParams requestParams = ApiParams.createParams(params);
        requestParams.addUserId(Api.getInstance().getCurrentUserId());
        // offset is a page index; with the default page size, page 1 asks for rows starting at 10.
        requestParams.addOffset(offset);
        requestParams.useListViewThumbnails();

        Type token = new TypeToken<ApiResponse<ResultArray<FriendRequest>>>(){}.getType();

        HollaRestClient.post(CALL_GET_FRIEND_REQUESTS, requestParams, callback, token);
    }

    /**
     * Unfriend and send-request both post only the other user's id; their raw ApiResponse type
     * leaves the payload untyped.
     */
    public static void asyncUnfriend(int userID, ApiCallback callback) {
        ApiParams params = new ApiParams();

        params.addUserId(userID);

        Type token = new TypeToken<ApiResponse>(){}.getType();

        HollaRestClient.post(CALL_UNFRIEND, params, callback, token);
    }

    public static void asyncSendFriendRequest(int userID, ApiCallback callback) {
        ApiParams params = new ApiParams();

        params.addUserId(userID);

        Type token = new TypeToken<ApiResponse>(){}.getType();

        HollaRestClient.post(CALL_SEND_FRIEND_REQUEST, params, callback, token);
    }

    /**
     * Expects the updated list of friend requests back as a ResultArray of FriendRequest.
     */
    public static void asyncAcceptFriendRequest(int userID, ApiCallback callback) {
        ApiParams params = new ApiParams();

        params.addUserId(userID);
        params.usePaging();

        Type token = new TypeToken<ApiResponse<ResultArray<FriendRequest>>>(){}.getType();

        HollaRestClient.post(CALL_ACCEPT_FRIEND_REQUEST, params, callback, token);
    }

    /**
     * Uses the default page size of 10; the success payload is a ResultArray of Friend.
     */
    public static void asyncGetFriends(int userId, String token, int offset, ApiCallback callback) {
        ApiParams params = new ApiParams();

        params.useListViewThumbnails();
        params.addUserId(userId);
        params.addOffset(offset);

        Type type = new TypeToken<ApiResponse<ResultArray<Friend>>>(){}.getType();

        HollaRestClient.post(CALL_GET_FRIENDS, params, callback, type);
    }
}
