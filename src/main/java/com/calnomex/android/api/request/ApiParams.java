/*
 * Request parameters for the API: a RequestParams that adds the stored access token on creation,
 * with typed put overloads keyed by Params that turn values into text. It also has presets for
 * image sizes, ordering and paging. Paging keeps its own state in mLimit and limitAdded, so the
 * order of addLimit and addOffset calls matters.
 */
package com.calnomex.android.api.request;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;

public class ApiParams extends RequestParams {
    /**
     * Page size used by addOffset; 10 unless addLimit or a limit in the constructor's map sets it.
     */
    private int mLimit = 10;
    /**
     * True once a limit parameter exists, so addOffset does not put its own.
     */
    private boolean limitAdded = false;

    public ApiParams(){
        super();
        // Without an Api instance the token is simply not added.
        if(Api.getInstance() != null)
            put(Params.ACCESS_TOKEN.getValue(), Api.getInstance().getAccessToken());
    }

    /**
     * The map's limit value must be a String holding an integer, since it is cast and parsed;
     * unlike the no-argument constructor, this one needs an Api instance.
     */
    public ApiParams(Map optParams){
        super(optParams);
        limitAdded = optParams.containsKey(Params.LIMIT.getValue());
        if(limitAdded)
            mLimit = Integer.parseInt((String)optParams.get(Params.LIMIT.getValue()));
        put(Params.ACCESS_TOKEN, Api.getInstance().getAccessToken());
    }

    /**
     * A null map falls back to the no-argument constructor.
     */
    public static ApiParams createParams(Map optParams){
        ApiParams params;

        if(optParams == null) params = new ApiParams();
        else params = new ApiParams(optParams);

        return params;
    }

    /**
     * These overloads are protected, which still lets the request classes in this package call
     * them directly.
     */
    protected void put(Params param, String value){
        put(param.getValue(), value);
    }

    protected void put(Params param, int value){
        put(param.getValue(), String.valueOf(value));
    }

    protected void put(Params param, boolean value){
        put(param.getValue(), String.valueOf(value));
    }

    protected void put(Params param, File file) throws FileNotFoundException{
        put(param.getValue(), file);
    }

    /**
     * For example ids 3, 7 and 12 build 3,7,12 with a trailing comma that the put below strips; no
     * ids give an empty string.
     */
    protected void put(Params param, int... ids){
        String to = "";
        for(int id : ids){
            to += "" + id + ",";
        }
        // comma-separated list without the trailing comma
        put(param, to.isEmpty() ? to : to.substring(0, to.length() - 1));
    }

    public void addPictureParams(int userID, int height, int width, int qrSize){
        put(Params.USER_ID, String.valueOf(userID));
        put(Params.HEIGHT, String.valueOf(height));
        put(Params.WIDTH, String.valueOf(width));
        put(Params.QR_SIZE, String.valueOf(qrSize));
    }

    public void addUserId(int userId){
        put(Params.USER_ID, String.valueOf(userId));
    }

    public void usePaging() {
    }

    /**
     * Each preset writes the same three size keys as text: 128 here, 256 for grid thumbnails and
     * 512 for photo size.
     */
    public void useListViewThumbnails(){
        put(Params.HEIGHT, "128");
        put(Params.WIDTH, "128");
        put(Params.QR_SIZE, "128");
    }

    public void useGridThumbnails(){
        put(Params.HEIGHT, "256");
        put(Params.WIDTH, "256");
        put(Params.QR_SIZE, "256");
    }

    public void usePhotoSize(){
        put(Params.HEIGHT, "512");
        put(Params.WIDTH, "512");
        put(Params.QR_SIZE, "512");
    }

    /**
     * field goes under ORDER and the fixed DESC under ORDER_BY.
     */
    public void fetchNewest(String field){
        put(Params.ORDER, field);
        put(Params.ORDER_BY, "DESC");
    }

    /**
     * offset is a page index, not a row count: with the default page size, offset 2 sends limit 10
     * and offset 20. A negative offset adds nothing.
     */
    public void addOffset(int offset){
        if(offset >= 0) { // expect start counting from 0

            if(!limitAdded)
                put(Params.LIMIT, mLimit);
            // Uses whatever mLimit holds now, so a later addLimit does not change an offset
            // already sent.
            put(Params.OFFSET,  mLimit * offset);
        }
    }

    /**
     * A negative limit sends the word count and keeps the previous mLimit, so a later addOffset
     * still multiplies by it, for example 10.
     */
    public void addLimit(int limit) {

        limitAdded = true;
        if(limit < 0) {
            put(Params.LIMIT, "count");
        } else {
            mLimit = limit;
            put(Params.LIMIT, limit);
        }
    }

    public void putChangePassword(String oldPassword, String newPassword, String confirmPassword){
        put(Params.OLD_PASSWORD, oldPassword);
        put(Params.NEW_PASSWORD, newPassword);
        put(Params.CONFIRM_PASSWORD, confirmPassword);
    }

    public void addType(String type) {
        put(Params.TYPE, type);
    }

    public void addId(int id) {
        put(Params.ID, id);
    }

    public void addAlbumId(int albumId) {
        put(Params.ALBUM_ID, albumId);
    }

    public void addAlbumName(String name) {
        put(Params.ALBUM_NAME, name);
    }

    public void addFriendsOnlyAlbum(boolean friendsOnly) {
        put(Params.FRIENDS_ONLY_ALBUM, friendsOnly);
    }

    public void addCoordinates(double lat, double lng) {
        put(Params.LATITUDE, String.valueOf(lat));
        put(Params.LONGITUDE, String.valueOf(lng));
    }

    public void addFilter(String filter) {
        put(Params.FILTER, filter);
    }

    public void addQuery(String query) {
        put(Params.QUERY, query);
    }

    public void addUsername(String username)
    {
        put(Params.USERNAME, username);
    }

    public void addNotificationSettings(String notifications) {
        put(Params.NOTIFICATION_SETTINGS, notifications);
    }
}
