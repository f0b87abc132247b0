/*
 * Wraps the status endpoints for fetching and posting statuses and their comments. Each method
 * builds an ApiParams, in the fetch calls seeded from a caller-supplied map, names the expected
 * response with a Gson TypeToken, and posts through HollaRestClient, with results delivered to the
 * ApiCallback.
 */
package com.calnomex.android.api.request;

import com.google.gson.reflect.TypeToken;
import com.calnomex.android.api.ApiCallback;
import com.calnomex.android.api.net.HollaRestClient;
import com.calnomex.android.api.response.ApiResponse;
import com.calnomex.android.api.response.Comment;
import com.calnomex.android.api.response.ResultArray;
import com.calnomex.android.api.response.Status;

import java.lang.reflect.Type;
import java.util.Map;

public class StatusManager {

	@SuppressWarnings("unused")
	private static final String TAG = StatusManager.class.getSimpleName();
	
	private static final String CALL_GET_STATUS = "get/status/";
	private static final String CALL_GET_STATUS_COMMENTS = "get/statusComments/";
	
	private static final String CALL_PUT_STATUS = "put/status/";
	private static final String CALL_PUT_STATUS_COMMENT = "put/statusComment/";

	public static void asyncGetStatuses(int userId, Map optParams, ApiCallback callback){
		// createParams seeds the request from optParams, then the user ID is added to the same
		// params, so extra filters and the ID travel together.
		final ApiParams params = ApiParams.createParams(optParams);				
		params.addUserId(userId);
		
		Type token = new TypeToken<ApiResponse<ResultArray<Status>>>() {}.getType();	
		HollaRestClient.post(CALL_GET_STATUS, params, callback, token);
	}

	public static void asyncSendStatus(int userId, String status, ApiCallback callback){
		final ApiParams params = new ApiParams();				
		params.addUserId(userId);
		params.put(Params.CONTENT, status);
		
		// Posting a status declares no payload type, only the response wrapper.
		Type token = new TypeToken<ApiResponse>() {}.getType();	
		HollaRestClient.post(CALL_PUT_STATUS, params, callback, token);
	}
	
	public static void asyncGetComments(int statusID, Map optParams, ApiCallback callback){
		final ApiParams params = ApiParams.createParams(optParams);
		params.put(Params.STATUS_ID, statusID);

		Type token = new TypeToken<ApiResponse<ResultArray<Comment>>>() {}.getType();		
		HollaRestClient.post(CALL_GET_STATUS_COMMENTS, params, callback, token);
	}
	
	public static void asyncAddComment(int statusID, String comment, ApiCallback callback){
		final ApiParams params = new ApiParams();
		params.put(Params.STATUS_ID, statusID);
		// Comment text goes under COMMENT here, while PhotoManager's comment call sends it under
		// CONTENT.
		params.put(Params.COMMENT, comment);

		Type token = new TypeToken<ApiResponse>() {}.getType();		
		HollaRestClient.post(CALL_PUT_STATUS_COMMENT, params, callback, token);
	}
}
