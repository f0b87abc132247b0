/*
 * Builds and sends the interest, trend, shuffle-feed, people-of-interest and like requests, each
 * as a static call that fills an ApiParams and hands it to HollaRestClient.post with an endpoint
 * path, the callback and the Gson response type. Methods taking a Map start from
 * ApiParams.createParams(params), and the others start from an empty ApiParams. Paged calls add an
 * offset. Results come back through the ApiCallback rather than as a return value. No state is
 * shared between calls beyond the constant paths.
 */
package com.calnomex.android.api.request;

import com.google.gson.reflect.TypeToken;
import com.calnomex.android.api.ApiCallback;
import com.calnomex.android.api.net.HollaRestClient;
import com.calnomex.android.api.response.ApiResponse;
import com.calnomex.android.api.response.ResultArray;
import com.calnomex.android.api.response.interest.FilteredShuffleFeed;
import com.calnomex.android.api.response.interest.Interest;
import com.calnomex.android.api.response.interest.InterestFeed;
import com.calnomex.android.api.response.interest.InterestTrendFeed;
import com.calnomex.android.api.response.interest.LikeInfo;
import com.calnomex.android.api.response.interest.PersonOfInterest;
import com.calnomex.android.api.response.interest.ShuffleFeed;

import java.lang.reflect.Type;
import java.util.Map;

public class InterestManager {

    // ############################################################
    // ######################### UTILS ############################
    // ############################################################

    public enum Like { STATUS("status"), PHOTO("photo");
        /**
         * Wire value of the like target. asyncLike and asyncGetLikes send it under Params.TYPE
         * through toString, so PHOTO goes out as "photo".
         */
        private final String text;

        Like(String s) {
            text = s;
        }

        /**
         * Overrides the default enum name, so string conversion yields the lowercase wire text
         * instead of STATUS or PHOTO.
         */
        public String toString() {
            return text;
        }
    }

    private static final String TAG = InterestManager.class.getSimpleName();

    /**
     * These paths are used only inside this class. Changing one changes the endpoint for every
     * method that passes it to HollaRestClient.post.
     */
    private static final String CALL_GET_LIKES = "get/likes/";

    private static final String CALL_GET_INTEREST_TREND_FEEDS = "get/interestTrendsFeeds/";
    private static final String CALL_GET_INTEREST_TRENDS = "get/interestTrends/";
    private static final String CALL_GET_INTEREST_FEEDS = "get/interestFeeds/";
    private static final String CALL_GET_PEOPLE_OF_INTEREST = "get/peopleOfInterest/";
    private static final String CALL_GET_FILTERED_SHUFFLE_FEEDS = "get/filteredShuffleFeeds/";
    private static final String CALL_GET_INTEREST_SEARCH = "get/interestSearch/";

    private static final String CALL_GET_SHUFFLE_FEEDS = "get/shuffleFeeds/";
    private static final String CALL_LIKE = "put/like/";

    // ############################################################
    // ###################### PUBLIC API #########################
    // ############################################################

    public static void asyncGetInterestFeeds(int interestID, int offset, Map params, ApiCallback callback) {
        // createParams seeds the request from the caller's map. The offset and interest ID are
        // then added for this page of the interest's feed.
        ApiParams m = ApiParams.createParams(params);
        m.addOffset(offset);
        m.put(Params.INTEREST_ID, interestID);

        // The anonymous TypeToken subclass keeps the nested generic type that erasure would
        // otherwise drop, so the client is handed ApiResponse of ResultArray of InterestFeed.
        Type type = new TypeToken<ApiResponse<ResultArray<InterestFeed>>>() {}.getType();
        HollaRestClient.post(InterestManager.CALL_GET_INTEREST_FEEDS, m, callback, type);
    }

    /**
     * Trend names come back as plain strings for a location, paged by offset. There is no caller
     * map here, so only these two values are set.
     */
    public static void asyncGetInterestTrends(int locationID, int offset, ApiCallback callback) {
        ApiParams m = new ApiParams();
        m.put(Params.LOCATION_ID,locationID);
        m.addOffset(offset);

        Type type = new TypeToken<ApiResponse<ResultArray<String>>>() {}.getType();
        HollaRestClient.post(InterestManager.CALL_GET_INTEREST_TRENDS, m, callback, type);
    }

    /**
     * The search text goes out under the input key, the same key asyncSearchLocation uses. Results
     * are typed as Interest entries.
     */
    public static void asyncSearchInterest(String query, int offset, ApiCallback callback) {
        ApiParams m = new ApiParams();
        m.put(Params.INPUT, query);
        m.addOffset(offset);

        Type type = new TypeToken<ApiResponse<ResultArray<Interest>>>() {}.getType();
        HollaRestClient.post(CALL_GET_INTEREST_SEARCH, m, callback, type);
    }

    /**
     * Combines a location ID and a trend string with the offset, and reads the reply as
     * InterestTrendFeed items.
     */
    public static void asyncGetInterestTrendFeeds(int locationID, String trend, int offset, Map params, ApiCallback callback) {

        ApiParams m = ApiParams.createParams(params);
        m.put(Params.LOCATION_ID,locationID);
        m.put(Params.TREND, trend);
        m.addOffset(offset);

        Type type = new TypeToken<ApiResponse<ResultArray<InterestTrendFeed>>>() {}.getType();
        HollaRestClient.post(CALL_GET_INTEREST_TREND_FEEDS, m, callback, type);
    }

    public static void asyncGetFilteredShuffleFeeds(int userID, String filter, int offset, Map params, ApiCallback callback) {
        ApiParams m = ApiParams.createParams(params);
        m.addUserId(userID);
        // The filter argument is sent under the date key, and list-view thumbnail settings are
        // added to the request.
        m.put(Params.DATE, filter);
        m.addOffset(offset);
        m.useListViewThumbnails();

        Type type = new TypeToken<ApiResponse<ResultArray<FilteredShuffleFeed>>>() {}.getType();
        HollaRestClient.post(CALL_GET_FILTERED_SHUFFLE_FEEDS, m, callback, type);
    }

    /**
     * Same path family as asyncGetFilteredShuffleFeeds, but with no user ID or date key. Only the
     * caller's map, the offset and list-view thumbnails are set.
     */
    public static void asyncGetShuffleFeeds(int offset, Map params, ApiCallback callback) {
        ApiParams m = ApiParams.createParams(params);
        m.addOffset(offset);
        m.useListViewThumbnails();

        Type type = new TypeToken<ApiResponse<ResultArray<ShuffleFeed>>>() {}.getType();
        HollaRestClient.post(InterestManager.CALL_GET_SHUFFLE_FEEDS, m, callback, type);
    }

    /**
     * Has no offset parameter, so each call carries only the user ID, the thumbnail setting and
     * the query.
     */
    public static void asyncGetPeopleOfInterest(int userID, String query, ApiCallback callback) {
        ApiParams m = new ApiParams();
        m.addUserId(userID);
        m.useListViewThumbnails();
        m.put(Params.QUERY, query);

        Type type = new TypeToken<ApiResponse<ResultArray<PersonOfInterest>>>() {}.getType();
        HollaRestClient.post(InterestManager.CALL_GET_PEOPLE_OF_INTEREST, m, callback, type);
    }

    /**
     * likeType must be non-null, because its toString runs before the request is sent; a null
     * throws NullPointerException here. The reply is read as a bare ApiResponse with no result
     * payload.
     */
    public static void asyncLike(int likeID, Like likeType, ApiCallback callback) {
        ApiParams m = new ApiParams();
        m.put(Params.LIKE_ID, likeID);
        m.put(Params.TYPE, likeType.toString());

        Type type = new TypeToken<ApiResponse>() {}.getType();
        HollaRestClient.post(InterestManager.CALL_LIKE, m, callback, type);
    }

    /**
     * Sends the like ID and type the same way asyncLike does, plus an offset for paging through
     * LikeInfo entries. A null type fails in the same way.
     */
    public static void asyncGetLikes(int likeID, Like type, int offset, Map params, ApiCallback callback) {
        ApiParams m = ApiParams.createParams(params);
        m.put(Params.LIKE_ID, likeID);
        m.put(Params.TYPE, type.toString());
        m.addOffset(offset);

        Type token = new TypeToken<ApiResponse<ResultArray<LikeInfo>>>() {}.getType();
        HollaRestClient.post(InterestManager.CALL_GET_LIKES, m, callback, token);
    }

}
