/*
 * Sends neighbor and stream requests: listing and removing neighbors, joining a neighborhood,
 * reading neighborhood feeds and streams, and sharing a photo or video to the stream. Each method
 * fills an ApiParams, chooses an endpoint path and a Gson response type, and calls
 * HollaRestClient.post, so replies reach only the ApiCallback. The two share methods post to the
 * same path and differ by the type value, photo or video. The two stream reads also share a path
 * and differ by sending a location ID or a user ID.
 */
package com.calnomex.android.api.request;

import com.google.gson.reflect.TypeToken;
import com.calnomex.android.api.ApiCallback;
import com.calnomex.android.api.net.HollaRestClient;
import com.calnomex.android.api.response.ApiResponse;
import com.calnomex.android.api.response.ResultArray;
import com.calnomex.android.api.response.neighbor.Neighbor;
import com.calnomex.android.api.response.neighbor.NeighborhoodFeed;
import com.calnomex.android.api.response.neighbor.Stream;

import java.lang.reflect.Type;
import java.util.Map;

public class NeighborManager {

    // ############################################################
    // ######################### UTILS ############################
    // ############################################################

    private static final String TYPE_PHOTO = "photo";
    /**
     * These type values are what let the single put/stream/ path take either a photo share or a
     * video share.
     */
    private static final String TYPE_VIDEO = "video";

	private static final String TAG = NeighborManager.class.getSimpleName();
    private static final String CALL_GET_NEIGHBORS = "get/neighbors/";
    private static final String CALL_GET_STREAM = "get/stream/";;
    private static final String CALL_JOIN_NEIGHBORHOOD = "put/neighborhood/";
    private static final String CALL_GET_NEIGHBORHOOD_FEEDS = "get/neighborhoodFeeds/";
    private static final String CALL_REMOVE_NEIGHBOR = "put/removeNeighbor/";
    private static final String CALL_SHARE_TO_STREAM = "put/stream/";


    public static void asyncRemoveNeighbor(int userID, ApiCallback callback) {
        // Only the user ID is sent, and the result is read as a bare ApiResponse.
        ApiParams m = new ApiParams();
        m.addUserId(userID);

        Type type = new TypeToken<ApiResponse>() {}.getType();
        HollaRestClient.post(CALL_REMOVE_NEIGHBOR, m, callback, type);
    }

    public static void asyncGetNeighborhoodFeeds(int locationID, int offset, ApiCallback callback) {
        // Fixed to the location ID and offset. With no caller map, nothing else is added.
        ApiParams m = new ApiParams();
        m.put(Params.LOCATION_ID, locationID);
        m.addOffset(offset);

        Type type = new TypeToken<ApiResponse<ResultArray<NeighborhoodFeed>>>() {}.getType();
        HollaRestClient.post(CALL_GET_NEIGHBORHOOD_FEEDS, m, callback, type);
    }

    public static void asyncGetNeighbors(int userID, String query, int offset, Map params, ApiCallback callback) {
        ApiParams m = ApiParams.createParams(params);
        // usePaging is applied here as well as an explicit offset. It runs right after
        // createParams, before the other values are set.
        m.usePaging();
        m.addUserId(userID);
        m.useListViewThumbnails();
        m.put(Params.QUERY, query);
        m.addOffset(offset);

        Type type = new TypeToken<ApiResponse<ResultArray<Neighbor>>>() {}.getType();
        HollaRestClient.post(CALL_GET_NEIGHBORS, m, callback, type);
    }

    public static void asyncJoinNeighborhood(int locationID, ApiCallback callback) {
        ApiParams m = new ApiParams();
        // The locationID argument is sent under the city key.
        m.put(Params.CITY_ID, locationID);

        Type type = new TypeToken<ApiResponse>() {}.getType();
        HollaRestClient.post(CALL_JOIN_NEIGHBORHOOD, m, callback, type);
    }


    public static void asyncSharePhotoToStream(String message, int photoID, ApiCallback callback) {
        ApiParams m = new ApiParams();
        m.put(Params.CONTENT, message);
        // photoID goes under the photo UID key, and TYPE_PHOTO marks the post as a photo share. In
        // both share methods the content key carries the message text.
        m.put(Params.PHOTO_UID, photoID);
        m.put(Params.TYPE, TYPE_PHOTO);

        Type type = new TypeToken<ApiResponse>() {}.getType();
        HollaRestClient.post(CALL_SHARE_TO_STREAM, m, callback, type);

    }

    public static void asyncShareVideoToStream(String message, String embedVideoURL, ApiCallback callback) {
        ApiParams m = new ApiParams();
        m.put(Params.CONTENT, message);
        // Sends the embeddable video URL under the video URL key, with TYPE_VIDEO marking the post
        // as a video share.
        m.put(Params.VIDEO_URL, embedVideoURL);
        m.put(Params.TYPE, TYPE_VIDEO);

        Type type = new TypeToken<ApiResponse>() {}.getType();
        HollaRestClient.post(CALL_SHARE_TO_STREAM, m, callback, type);
    }

    public static void asyncGetStream(int cityID, int offset, Map params, ApiCallback callback) {
        ApiParams m = ApiParams.createParams(params);
        // The cityID argument is sent under the location ID key.
        m.put(Params.LOCATION_ID, cityID);
        m.addOffset(offset);

        Type type = new TypeToken<ApiResponse<ResultArray<Stream>>>() {}.getType();
        HollaRestClient.post(CALL_GET_STREAM, m, callback, type);
    }

    public static void asyncGetUserStream(int userID, int offset, Map params, ApiCallback callback) {
        ApiParams m = ApiParams.createParams(params);
        // Uses the same path and Stream result type as asyncGetStream, but is keyed by user ID
        // instead of location.
        m.addUserId(userID);
        m.addOffset(offset);

        Type type = new TypeToken<ApiResponse<ResultArray<Stream>>>() {}.getType();
        HollaRestClient.post(CALL_GET_STREAM, m, callback, type);
    }

}
