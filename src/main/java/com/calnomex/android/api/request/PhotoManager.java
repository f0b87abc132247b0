/*
 * Wraps the photo endpoints of the REST API as static, fire-and-forget calls. Each method fills a
 * fresh ApiParams with its arguments, builds a Gson TypeToken naming the response shape it
 * expects, and passes both with an endpoint path to HollaRestClient.post. The outcome reaches the
 * caller only through the ApiCallback. No state is kept between calls beyond the path constants,
 * so calls need no particular order. Only the file-based upload methods can end early, reporting a
 * missing file to the callback instead of sending anything.
 */
package com.calnomex.android.api.request;

import com.google.gson.reflect.TypeToken;
import com.calnomex.android.api.ApiCallback;
import com.calnomex.android.api.net.HollaRestClient;
import com.calnomex.android.api.response.ApiResponse;
import com.calnomex.android.api.response.Comment;
import com.calnomex.android.api.response.ResultArray;
import com.calnomex.android.api.response.media.Photo;
import com.calnomex.android.api.response.media.PhotoTag;
import com.calnomex.android.api.response.media.PhotoUploadInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class is in charge to implement all the api calls for Photo.
 *
 */
public class PhotoManager {

	@SuppressWarnings("unused")
	private static final String TAG = PhotoManager.class.getSimpleName();
	
	/**
	 * Endpoint paths passed as the first argument of HollaRestClient.post; each method uses
	 * exactly one of them.
	 */
	private static final String CALL_GET_PHOTO = "get/photo/";
	private static final String CALL_GET_COMMENTS = "get/comments/";
	private static final String CALL_GET_TAGS = "get/photoTags/";
	private static final String CALL_EDIT_PHOTO = "get/editPhoto/";
	
	private static final String CALL_ADD_PHOTO_COMMENT = "put/comment/";
	private static final String CALL_UPLOAD_PHOTO = "put/uploadPhoto/";
	private static final String CALL_UPLOAD_PROFILE_PHOTO = "put/uploadProfilePhoto/";
	private static final String CALL_SUGGEST_TAG = "put/suggestTag/";
	private static final String CALL_UNTAG = "put/untag/";
	private static final String CALL_SHARE_PHOTO = "put/sharePhoto/";
	private static final String CALL_REPORT = "put/report/";
	

	public static void asyncGetComments(int userId, int photoID, ApiCallback callback){
		final ApiParams params = new ApiParams();
		params.addUserId(userId);
		// Adds the list-view thumbnail option; among these calls only the comment listing sets it.
		params.useListViewThumbnails();
		params.put(Params.PHOTO_ID, photoID);
		
		// The anonymous TypeToken subclass keeps the full nested generic type at run time, which
		// Gson needs to build Comment objects inside the ResultArray rather than plain maps.
		Type token = new TypeToken<ApiResponse<ResultArray<Comment>>>() {}.getType();		
		HollaRestClient.post(CALL_GET_COMMENTS, params, callback, token);
	}

	public static void asyncGetPhoto(int userId, int id, int photoSize, ApiCallback callback){
		final ApiParams params = new ApiParams();
		params.addUserId(userId);
		params.put(Params.PHOTO_ID, id);
		// photoSize is sent as given; no range is checked here.
		params.put(Params.PHOTO_SIZE, photoSize);
		
		Type token = new TypeToken<ApiResponse<Photo>>() {}.getType();		
		HollaRestClient.post(CALL_GET_PHOTO, params, callback, token);
	}
	
	public static void asyncGetTags(int id, ApiCallback callback){
		final ApiParams params = new ApiParams();		
		params.put(Params.PHOTO_ID, id);
		
		Type token = new TypeToken<ApiResponse<ResultArray<PhotoTag>>>() {}.getType();		
		HollaRestClient.post(CALL_GET_TAGS, params, callback, token);
	}
		
	public static void asyncEditPhoto(int id, String name, boolean friendsOnly,
			ApiCallback callback) {
		final ApiParams params = new ApiParams();
		params.put(Params.PHOTO_ID, id);
		params.put(Params.PHOTO_NAME, name);
		params.put(Params.FRIENDS_ONLY_PHOTO, friendsOnly);
		
		// A raw ApiResponse token with no type argument: the edit, comment, report, share, untag
		// and tag-suggest calls declare no payload type, only the response wrapper.
		Type token = new TypeToken<ApiResponse>() {}.getType();		
		HollaRestClient.post(CALL_EDIT_PHOTO, params, callback, token);
		
	}
	
	public static void asyncAddComment(int id, String content, ApiCallback callback){
		final ApiParams params = new ApiParams();
		params.put(Params.PHOTO_ID, id);
		params.put(Params.CONTENT, content);
		
		Type token = new TypeToken<ApiResponse>() {}.getType();		
		HollaRestClient.post(CALL_ADD_PHOTO_COMMENT, params, callback, token);
	}
	
	public static void asyncReport(int id, String reason, ApiCallback callback){
		final ApiParams params = new ApiParams();
		params.put(Params.PHOTO_ID, id);
		// The report reason travels under the same CONTENT key that asyncAddComment uses for
		// comment text; only the endpoint path tells the two apart.
		params.put(Params.CONTENT, reason);
		
		Type token = new TypeToken<ApiResponse>() {}.getType();		
		HollaRestClient.post(CALL_REPORT, params, callback, token);
	}
	
	public static void asyncShare(int id, int userID, ApiCallback callback){
		final ApiParams params = new ApiParams();
		params.addUserId(userID);
		params.put(Params.PHOTO_ID, id);
		
		Type token = new TypeToken<ApiResponse>() {}.getType();		
		HollaRestClient.post(CALL_SHARE_PHOTO, params, callback, token);
	}
	
	public static void asyncUpload(String path, String album, String photoName, ApiCallback callback){
		// new File only wraps the path; whether the file can be read is found out when
		// ApiParams.put below throws FileNotFoundException.
		File file = new File(path);
		 
		final ApiParams params = new ApiParams();
		params.put(Params.ALBUM_NAME, album);
		params.put(Params.PHOTO_NAME, photoName);
		try {
			params.put(Params.FILE, file);
		} catch (FileNotFoundException e) {
			// A missing or unreadable file is handed to the callback and the method returns at
			// once, so no request is posted.
			callback.onException(e);
			return;
		}
		
		Type token = new TypeToken<ApiResponse<PhotoUploadInfo>>() {}.getType();		
		HollaRestClient.post(CALL_UPLOAD_PHOTO, params, callback, token);
	}
	
	public static void asyncUpload(InputStream iStream, String mimeType, String album, String photoName, ApiCallback callback){
		final ApiParams params = new ApiParams();
		params.put(Params.ALBUM_NAME, album);
		params.put(Params.PHOTO_NAME, photoName);
		
		// mimeType must contain a '/', because the part after the first slash becomes the
		// extension: "image/jpeg" gives "jpeg".
		String ext = mimeType.split("/")[1];
		// A new formatter is made on every call, so no SimpleDateFormat instance is shared between
		// threads. It formats in the device's default time zone.
		SimpleDateFormat sd = new SimpleDateFormat("ddMMyyyyHHmmss");	
		
		// The name is a 14-digit day-month-year-hour-minute-second stamp followed by the
		// extension, such as fourteen digits plus ".jpeg". Two uploads within the same second get
		// the same name.
		String filename = sd.format(new Date()).concat("."+ext);
				
		// Uses the raw key string from Params.FILE.getValue() together with the generated filename
		// and mimeType, since a stream carries no filename of its own.
		params.put(Params.FILE.getValue(), iStream, filename, mimeType);
		
		Type token = new TypeToken<ApiResponse<PhotoUploadInfo>>() {}.getType();		
		HollaRestClient.post(CALL_UPLOAD_PHOTO, params, callback, token);
	}
	
	public static void asyncUploadProfilePhoto(String path, ApiCallback callback){
		File file = new File(path);
		 
		final ApiParams params = new ApiParams();
		try {
			params.put(Params.FILE, file);
		} catch (FileNotFoundException e) {
			// Same early exit as the path-based album upload: the callback gets the exception and
			// nothing is sent.
			callback.onException(e);
			return;
		}
		
		Type token = new TypeToken<ApiResponse>() {}.getType();		
		HollaRestClient.post(CALL_UPLOAD_PROFILE_PHOTO, params, callback, token);
	}
	
	/**
	 * Names the stream the same way as the album upload, but sends no album or photo name and
	 * expects only a raw ApiResponse.
	 */
	public static void asyncUploadProfilePhoto(InputStream iStream, String mimeType, ApiCallback callback){
		final ApiParams params = new ApiParams();
		
		String ext = mimeType.split("/")[1];
		SimpleDateFormat sd = new SimpleDateFormat("ddMMyyyyHHmmss");	
		
		String filename = sd.format(new Date()).concat("."+ext);
		
		params.put(Params.FILE.getValue(), iStream, filename, mimeType);
		
		Type token = new TypeToken<ApiResponse>() {}.getType();		
		HollaRestClient.post(CALL_UPLOAD_PROFILE_PHOTO, params, callback, token);
	}
	
	public static void asyncUntag(int tagId, ApiCallback callback){		 
		final ApiParams params = new ApiParams();
		params.put(Params.TAG_ID, tagId);		
		
		Type token = new TypeToken<ApiResponse>() {}.getType();		
		HollaRestClient.post(CALL_UNTAG, params, callback, token);
	}
	
	/**
	 * ids is a varargs array placed after the callback. Calling with no ids passes an empty array
	 * to params.put under USERS.
	 */
	public static void asyncSuggestTag(int photoId, ApiCallback callback, int... ids){		 		
		final ApiParams params = new ApiParams();
		params.put(Params.PHOTO_ID, photoId);
		params.put(Params.USERS, ids);
		
		Type token = new TypeToken<ApiResponse>() {}.getType();		
		HollaRestClient.post(CALL_SUGGEST_TAG, params, callback, token);
	}
}
