/*
 * Sends and lists hollas. Listing pages through a user's hollas with thumbnails, while the send
 * methods post content with a type code from HollaType, or to several recipients at once. All
 * requests go through HollaRestClient with a Gson type naming the payload.
 */
package com.calnomex.android.api.request;

import com.google.gson.reflect.TypeToken;
import com.calnomex.android.api.ApiCallback;
import com.calnomex.android.api.net.HollaRestClient;
import com.calnomex.android.api.response.ApiResponse;
import com.calnomex.android.api.response.Holla;
import com.calnomex.android.api.response.ResultArray;

import java.lang.reflect.Type;
import java.util.Map;

public class HollaManager {
    private static final String TAG = HollaManager.class.getSimpleName();
    private static final String CALL_GET_HOLLAS = "get/hollas/";
    private static final String CALL_PUT_HOLLA = "put/holla/";
    private static final String CALL_HOLLA_BACK = "put/hollaBack/";

    /**
     * params may be null; a limit in it sets the page size that turns offset into a row position.
     */
    public static void asyncGetHollas(int userId, int offset, Map params, ApiCallback callback){
        ApiParams request = ApiParams.createParams(params);

        request.addUserId(userId);
        request.useListViewThumbnails();
        request.addOffset(offset);

        Type token = new TypeToken<ApiResponse<ResultArray<Holla>>>(){}.getType();

        HollaRestClient.post(CALL_GET_HOLLAS, request, callback, token);
    }

    public static void asyncSendHolla(int userID, String message, ApiCallback callback) {
        ApiParams params = new ApiParams();

        params.addUserId(userID);
        params.put(Params.CONTENT, message);
        // The int type code goes through put(Params, int), so HOLLA is sent as the text 0.
        params.put(Params.TYPE, HollaType.HOLLA);


        Type token = new TypeToken<ApiResponse>(){}.getType();

        HollaRestClient.post(CALL_PUT_HOLLA, params, callback, token);
    }

    /**
     * A wave is a holla with empty content.
     */
    public static void asyncSendWave(int userID, ApiCallback callback) {
        asyncSendHolla(userID, "", callback);
    }

    public static void asyncHollaBack(int userID, int hollaID, String message, ApiCallback callback) {
        ApiParams params = new ApiParams();

        params.addUserId(userID);
        params.put(Params.CONTENT, message);
        // Both the id of the holla being answered and the type code 3 travel as text.
        params.put(Params.HOLLA_ID, hollaID);
        params.put(Params.TYPE, HollaType.HOLLA_BACK);

        Type token = new TypeToken<ApiResponse>(){}.getType();

        HollaRestClient.post(CALL_PUT_HOLLA, params, callback, token);
    }

    public static void asyncMultiHolla(String message, ApiCallback callback, int... userIds){
        ApiParams params = new ApiParams();

        params.put(Params.CONTENT, message);
        // userIds is passed as an array, which picks the varargs overload and sends one
        // comma-separated string; for example 4 and 9 send 4,9.
        params.put(Params.TO, userIds);

        Type token = new TypeToken<ApiResponse>(){}.getType();

        HollaRestClient.post(CALL_HOLLA_BACK, params, callback, token);
    }

    /**
     * Numeric codes sent in the type parameter.
     */
    public static final class HollaType {
        public static final int HOLLA          = 0;
        public static final int HOLLA_BACK     = 3;

        public static final int UPDATE_STATUS  = -99999;
    }
}
