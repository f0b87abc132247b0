/*
 * Sends location requests: reporting coordinates, listing users within a radius under a chosen
 * filter, searching locations, getting a location's name, and a geonotification put. Each static
 * method builds an ApiParams, picks an endpoint path and a Gson response type, and passes them
 * with the ApiCallback to HollaRestClient.post. Results arrive only through the callback.
 */
package com.calnomex.android.api.request;

import com.google.gson.reflect.TypeToken;
import com.calnomex.android.api.ApiCallback;
import com.calnomex.android.api.net.HollaRestClient;
import com.calnomex.android.api.response.ApiResponse;
import com.calnomex.android.api.response.ResultArray;
import com.calnomex.android.api.response.location.Geolocation;
import com.calnomex.android.api.response.location.Location;

import java.lang.reflect.Type;
import java.util.Map;

public class LocationManager {

    // ############################################################
    // ######################### UTILS ############################
    // ############################################################

    public enum Filter {

        FRIENDS("friends"),
        NEIGHBORS("neighbors"),
        VISITORS("visitors"),
        INTERESTS("interests");

        /**
         * Text that asyncGetUsersWithinRadius sends as the filter value; for example, FRIENDS goes
         * out as "friends".
         */
        private String mValue;

        Filter(String val) {
            mValue = val;
        }

        public String getValue() {
            return mValue;
        }
    }


    private static final String TAG = LocationManager.class.getSimpleName();
    private static final String CALL_GET_LOCATION_NAME = "get/locationName/";
    private static final String CALL_PUT_GEONOTIFICATION = "put/geoNotifications/";
    private static final String CALL_SEARCH_LOCATIONS = "get/locationSearch/";

    private static final String CALL_GET_USERS_WITHIN_RADIUS = "get/usersWithinRadius/";
    private static final String CALL_PUT_GEOLOCATION = "put/geolocation/";

    // ############################################################
    // ###################### PUBLIC API #########################
    // ############################################################

    public static void asyncSendGeolocation(double latitude, double longitude, ApiCallback callback) {
        // Coordinates go in through addCoordinates rather than separate puts. The reply is read as
        // the ApiResponse wrapper alone, with no result data.
        ApiParams m = new ApiParams();
        m.addCoordinates(latitude,longitude);

        Type type = new TypeToken<ApiResponse>() {}.getType();
        HollaRestClient.post(CALL_PUT_GEOLOCATION, m, callback, type);
    }

    /**
     * filter must be non-null, since getValue is called on it. No offset is added, so this method
     * does not page the list.
     */
    public static void asyncGetUsersWithinRadius(Filter filter, String query, Map params, ApiCallback callback) {
        ApiParams m = ApiParams.createParams(params);
        m.useListViewThumbnails();
        m.addFilter(filter.getValue());
        m.addQuery(query);

        Type type = new TypeToken<ApiResponse<ResultArray<Geolocation>>>() {}.getType();
        HollaRestClient.post(CALL_GET_USERS_WITHIN_RADIUS, m, callback, type);
    }

    /**
     * Uses the same input key as the interest search. Results are Location items, paged by offset.
     */
    public static void asyncSearchLocation(String query, int offset, Map params, ApiCallback callback) {
        ApiParams m = ApiParams.createParams(params);
        m.put(Params.INPUT, query);
        m.addOffset(offset);

        Type type = new TypeToken<ApiResponse<ResultArray<Location>>>() {}.getType();
        HollaRestClient.post(CALL_SEARCH_LOCATIONS, m, callback, type);
    }

    /**
     * Unlike the search, this reply is a single Location rather than a ResultArray, so the type
     * token has no list wrapper.
     */
    public static void asyncGetLocationName(int locationID, ApiCallback callback) {
        ApiParams m = new ApiParams();
        m.put(Params.LOCATION_ID, locationID);

        Type type = new TypeToken<ApiResponse<Location>>() {}.getType();
        HollaRestClient.post(CALL_GET_LOCATION_NAME, m, callback, type);
    }

    /**
     * Sends an ApiParams with nothing added to it; only the endpoint path distinguishes this
     * request.
     */
    public static void asyncSendGeonotification(ApiCallback callback) {
        ApiParams m = new ApiParams();

        Type type = new TypeToken<ApiResponse>() {}.getType();
        HollaRestClient.post(CALL_PUT_GEONOTIFICATION, m, callback, type);
    }
}
