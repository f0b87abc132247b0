/*
 * Builds album and photo requests. Each method starts an ApiParams, which carries the stored
 * access token, adds its fields and posts to a relative path with a Gson type naming the payload
 * the callback will receive.
 */
package com.calnomex.android.api.request;

import com.google.gson.reflect.TypeToken;
import com.calnomex.android.api.ApiCallback;
import com.calnomex.android.api.net.HollaRestClient;
import com.calnomex.android.api.response.ApiResponse;
import com.calnomex.android.api.response.ResultArray;
import com.calnomex.android.api.response.media.Album;
import com.calnomex.android.api.response.media.Photo;

import java.lang.reflect.Type;

public class AlbumManager {
    private static final String TAG = AlbumManager.class.getSimpleName();
    private static final String CALL_GET_PHOTOS = "get/photos/";
    private static final String CALL_GET_ALBUMS = "get/albums/";
    private static final String CALL_EDIT_ALBUM = "get/editAlbum/";

    /**
     * Requests the photos of one album at the 512-pixel preset; on success the callback receives a
     * ResultArray of Photo.
     */
    public static void asyncGetPhotos(int userID, int albumID, ApiCallback callback){
        ApiParams params = new ApiParams();

        params.addUserId(userID);
        params.usePhotoSize();
        params.put(Params.ALBUM_ID, albumID);

        Type token = new TypeToken<ApiResponse<ResultArray<Photo>>>(){}.getType();

        HollaRestClient.post(CALL_GET_PHOTOS, params, callback, token);
    }

    /**
     * Same as asyncGetPhotos but lists a user's albums, delivering a ResultArray of Album.
     */
    public static void asyncGetAlbums(int userId, ApiCallback callback) {
        ApiParams params = new ApiParams();

        params.addUserId(userId);
        params.usePhotoSize();

        Type token = new TypeToken<ApiResponse<ResultArray<Album>>>(){}.getType();

        HollaRestClient.post(CALL_GET_ALBUMS, params, callback, token);
    }

    /**
     * Sends no user id; friendsOnly travels as the text true or false. The raw ApiResponse type
     * leaves the success payload untyped.
     */
    public static void asyncEditAlbum(int albumId, String albumName, boolean friendsOnly, ApiCallback callback) {
        ApiParams params = new ApiParams();

        params.addAlbumId(albumId);
        params.addAlbumName(albumName);
        params.addFriendsOnlyAlbum(friendsOnly);

        Type token = new TypeToken<ApiResponse>(){}.getType();

        HollaRestClient.post(CALL_EDIT_ALBUM, params, callback, token);
    }
}
