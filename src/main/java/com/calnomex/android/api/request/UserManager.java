/*
 * Wraps the account and profile endpoints: login, registration, user info and search, lookups,
 * blocking, password and settings changes. Every method builds an ApiParams, either empty or
 * seeded from a caller's optional map via createParams, adds its own keys, picks a Gson TypeToken
 * for the expected response, and posts through HollaRestClient, so results arrive only via the
 * ApiCallback. No state is kept between calls. The settings endpoint is shared by four methods
 * that differ only in how they fill the parameters. Two of them turn a null argument into an
 * exception passed to the callback, without sending.
 */
package com.calnomex.android.api.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calnomex.android.api.ApiCallback;
import com.calnomex.android.api.exception.WrongParameters;
import com.calnomex.android.api.net.HollaRestClient;
import com.calnomex.android.api.response.ApiResponse;
import com.calnomex.android.api.response.ResultArray;
import com.calnomex.android.api.response.neighbor.Neighborhood;
import com.calnomex.android.api.response.user.LoginResponse;
import com.calnomex.android.api.response.user.Lookup;
import com.calnomex.android.api.response.user.User;
import com.calnomex.android.api.response.user.UserID;
import com.calnomex.android.api.response.user.UserMeta;
import com.calnomex.android.api.response.user.UserSettings;
import com.calnomex.android.api.response.user.UserSuggestion;

import java.lang.reflect.Type;
import java.util.Map;

public class UserManager {

	/**
	 * Lookup categories. toString returns the lowercase text sent as the TYPE parameter by
	 * asyncGetLookups, so renaming a constant leaves the request unchanged but editing its text
	 * does not.
	 */
	public enum LookupType{
		RELATIONSHIP("relationship"),
		COLLEGE("college"),
		WORK("work"),
		INTERESTS("interests"),
		COUNTRY("country"),
		TIMEZONE("timezone");
		
		private final String text;
		private LookupType(final String text){
			this.text = text;
		}
		
		@Override
		public String toString() {
			return text;
		}
	}
	
	@SuppressWarnings("unused")
	private static final String TAG = UserManager.class.getSimpleName();
	public static final int SEX_FEMALE = 0;
	public static final int SEX_MALE = 1;
	
	private static final String CALL_LOGIN = "login/";
	private static final String CALL_USER_INFO = "get/user/";
	private static final String CALL_GET_USERS = "get/search/";
	
	private static final String CALL_REGISTER = "register/";
	
	private static final String CALL_FORGOT_PASSWORD = "put/forgotPassword/";
	private static final String CALL_ADD_LOOKUP = "put/addUserLookup/";
	
	private static final String CALL_GET_LOOKUPS = "get/lookups/";
	private static final String CALL_USER_META = "get/userMeta/";
	private static final String CALL_USER_ID = "get/currentUserID/";
	private static final String CALL_USER_SUGGESTIONS = "/get/getUserSuggestions/";
	
	private static final String CALL_USER_NEIGHBORHOODS = "get/userNeighborhoods/";
	private static final String CALL_SEND_SETTINGS = "put/settings/";
	private static final String CALL_GET_SETTINGS = "get/settings/";
	
	private static final String CALL_BLOCK = "put/block/";
	private static final String CALL_RESEND_ACTIVATION = "put/resendActivation/";
	private static final String CALL_PUT_ONLINE_STATUS = "put/updateOnlineStatus/";
	
	public static void asyncLogin(String user,String password, Map optParams, ApiCallback callback){
		// Keys from optParams go in first; username and password are then added to the same
		// params.
		final ApiParams params = ApiParams.createParams(optParams);
		params.put(Params.USERNAME, user);
		params.put(Params.PASSWORD, password);

		Type token = new TypeToken<ApiResponse<LoginResponse>>() {}.getType();		
		
		HollaRestClient.post(CALL_LOGIN, params, callback, token);
	}	

	/**
	 * Looks a user up by username; the int overload below hits the same endpoint and expects the
	 * same User payload.
	 */
	public static void asyncGetInfo(String user, Map optParams, ApiCallback callback) {
		final ApiParams params = ApiParams.createParams(optParams);
		params.put(Params.USERNAME, user);

		Type token = new TypeToken<ApiResponse<User>>() {}.getType();		
		HollaRestClient.post(CALL_USER_INFO, params, callback, token);
	}
	
	/**
	 * Identifies the user through addUserId instead of a username.
	 */
	public static void asyncGetInfo(int userid, Map optParams, ApiCallback callback) {
		final ApiParams params = ApiParams.createParams(optParams);
		params.addUserId(userid);

		Type token = new TypeToken<ApiResponse<User>>() {}.getType();		
		HollaRestClient.post(CALL_USER_INFO, params, callback, token);
	}
	
	public static void asyncGetMetadata(int userId, ApiCallback callback){
		final ApiParams params = new ApiParams();
		params.addUserId(userId);

		Type token = new TypeToken<ApiResponse<UserMeta>>() {}.getType();		
		HollaRestClient.post(CALL_USER_META, params, callback, token);
	}
	
	/**
	 * Sends an empty parameter set and expects a UserID payload.
	 */
	public static void asyncGetID(ApiCallback callback){
		final ApiParams params = new ApiParams();

		Type token = new TypeToken<ApiResponse<UserID>>() {}.getType();		
		HollaRestClient.post(CALL_USER_ID, params, callback, token);
	}
	
	public static void asyncGetSuggestions(int photoID, String input, Map optParams, ApiCallback callback) {
		final ApiParams params = ApiParams.createParams(optParams);
		// The photo ID is sent as its decimal string rather than as an int, unlike the photo calls
		// in PhotoManager.
		params.put(Params.PHOTO_ID, String.valueOf(photoID));
		params.put(Params.INPUT, input);
		
		Type token = new TypeToken<ApiResponse<ResultArray<UserSuggestion>>>() {}.getType();		
		HollaRestClient.post(CALL_USER_SUGGESTIONS, params, callback, token);
	}
	
	public static void asyncGetNeighborhoods(ApiCallback callback){
		final ApiParams params = new ApiParams();

		Type token = new TypeToken<ApiResponse<ResultArray<Neighborhood>>>() {}.getType();		
		HollaRestClient.post(CALL_USER_NEIGHBORHOODS, params, callback, token);
	}
	
	public static void asyncBlock(int userId, boolean block, ApiCallback callback){
		final ApiParams params = new ApiParams();
		params.addUserId(userId);
		// One endpoint serves both values of block; the boolean is sent as given.
		params.put(Params.BLOCK, block);
		
		Type token = new TypeToken<ApiResponse>() {}.getType();		
		HollaRestClient.post(CALL_BLOCK, params, callback, token);
	}
	
	public static void asyncSearch(String query, int offset, Map optParams, ApiCallback callback){
		final ApiParams params = ApiParams.createParams(optParams);
		params.put(Params.QUERY, query);
		// offset goes in through addOffset, so callers page through results by changing it between
		// calls with the same query.
		params.addOffset(offset);
		
		
		Type token = new TypeToken<ApiResponse<ResultArray<User>>>() {}.getType();		
		HollaRestClient.post(CALL_GET_USERS, params, callback, token);
	}
	
	/**
	 * Every argument is sent as given; nothing is validated before posting.
	 */
	public static void asyncRegister(String fullname, String email,
			String password, String birthday, int sex, int currentLocation, int hometown, int relationshipStatus, int interests,
			ApiCallback callback) {
		final ApiParams params = new ApiParams();
		
		params.put(Params.FULLNAME, fullname);
		params.put(Params.EMAIL, email);
		params.put(Params.PASSWORD, password);
		params.put(Params.BIRTHDAY, birthday);
		params.put(Params.SEX, sex);
		params.put(Params.FULLNAME, fullname);
		params.put(Params.CURRENT_LOCATION, currentLocation);
		params.put(Params.HOMETOWN, hometown);
		params.put(Params.RELATIONSHIP_STATUS, relationshipStatus);
		params.put(Params.INTERESTS, interests);
		
		Type token = new TypeToken<ApiResponse>() {}.getType();		
		HollaRestClient.post(CALL_REGISTER, params, callback, token);
	}
	
	public static void asyncUpdateOnlineStatus(ApiCallback callback) {
		final ApiParams params = new ApiParams();
		
		
		Type token = new TypeToken<ApiResponse>() {}.getType();		
		HollaRestClient.post(CALL_PUT_ONLINE_STATUS, params, callback, token);
		
	}
	
	public static void asyncForgotPassword(String email, ApiCallback callback) {
		final ApiParams params = new ApiParams();
		params.put(Params.EMAIL, email);
		
		Type token = new TypeToken<ApiResponse>() {}.getType();		
		HollaRestClient.post(CALL_FORGOT_PASSWORD, params, callback, token);
		
	}
	
	public static void asyncAddLookup(String type, int lookupId, ApiCallback callback) {
		final ApiParams params = new ApiParams();
		
		params.put(Params.TYPE, type);
		params.put(Params.LOOKUP_ID, lookupId);
		Type token = new TypeToken<ApiResponse>() {}.getType();		
		HollaRestClient.post(CALL_ADD_LOOKUP, params, callback, token);		
	}
	
	/**
	 * Takes the enum rather than a string, so only the six listed categories can be requested;
	 * asyncAddLookup accepts any string for the same TYPE key.
	 */
	public static void asyncGetLookups(UserManager.LookupType type, ApiCallback callback) {
		final ApiParams params = new ApiParams();
		
		params.put(Params.TYPE, type.toString());
		Type token = new TypeToken<ApiResponse<ResultArray<Lookup>>>() {}.getType();		
		HollaRestClient.post(CALL_GET_LOOKUPS, params, callback, token);		
	}
	
	public static void asyncResendActivation(int confirmationKey, String email, String name, ApiCallback callback) {
		final ApiParams params = new ApiParams();
		
		params.put(Params.CONFIRMATION_KEY, confirmationKey);
		params.put(Params.EMAIL, email);
		params.put(Params.NAME, name);
		Type token = new TypeToken<ApiResponse>() {}.getType();		
		HollaRestClient.post(CALL_RESEND_ACTIVATION, params, callback, token);		
	}
	
	public static void asyncChangePassword(String oldPassword, String newPassword, String confirmPassword, ApiCallback callback){
		final ApiParams params = new ApiParams();
		// putChangePassword places all three password values into params, which then go to the
		// same settings endpoint as asyncSendSettings.
		params.putChangePassword(oldPassword, newPassword, confirmPassword);
		Type token = new TypeToken<ApiResponse>() {}.getType();		
		HollaRestClient.post(CALL_SEND_SETTINGS, params, callback, token);
	}
	
	public static void asyncSendSettings(Map optParams, ApiCallback callback){
		// Sends whatever keys optParams holds to the settings endpoint, with nothing added.
		final ApiParams params = ApiParams.createParams(optParams);
		Type token = new TypeToken<ApiResponse>() {}.getType();		
		HollaRestClient.post(CALL_SEND_SETTINGS, params, callback, token);
	}
	
	public static void asyncSendSettings(ApiParams params, ApiCallback callback){
		// A null ApiParams is reported to the callback as WrongParameters and no request is made.
		if (params == null){
			callback.onException(new WrongParameters());
		}else{

			Type token = new TypeToken<ApiResponse>() {}.getType();		
			HollaRestClient.post(CALL_SEND_SETTINGS, params, callback, token);
		}
	}
	public static void asyncSendSettings(UserSettings settings, ApiCallback callback){
		if (settings == null){
			// A null settings object is passed to the callback as a NullPointerException instead
			// of being thrown.
			callback.onException(new NullPointerException("Settings can't be null"));
		}else{
			final ApiParams params = new ApiParams();
			// The username is sent only when the settings allow a change and a username is
			// present; otherwise the key is left out.
			if (settings.isCanChangeUsername())	{
				if (settings.getUser().getUsername() != null){
					params.addUsername(settings.getUser().getUsername());
				}				
			}
			Gson gson = new Gson();
			// Gson serializes the notification settings to one JSON string sent as a single value;
			// a null object becomes the text "null".
			String notifications = gson.toJson(settings.getNotificationSettings());
			params.addNotificationSettings(notifications);

			Type token = new TypeToken<ApiResponse>() {}.getType();		
			HollaRestClient.post(CALL_SEND_SETTINGS, params, callback, token);
		}

	}

	/**
	 * Reads settings back as a UserSettings payload, the same type asyncSendSettings(UserSettings,
	 * ...) takes.
	 */
	public static void asyncGetSettings(ApiCallback callback){
		final ApiParams params = new ApiParams();
		Type token = new TypeToken<ApiResponse<UserSettings>>() {}.getType();		
		HollaRestClient.post(CALL_GET_SETTINGS, params, callback, token);
	}
}
