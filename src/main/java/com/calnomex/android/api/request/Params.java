package com.calnomex.android.api.request;

/**
 * Request parameter keys. Each constant's string is the exact key sent, so renaming a constant is
 * harmless but changing its string changes the request.
 */
public enum Params {

    // ### all requests ###
    APP_ID("appID"),
    API_KEY("apiKey"),

    // ### auth only ###
    USERNAME("username"),
    PASSWORD("password"),
    ACCESS_TOKEN("accessToken"),

    // ### all signed-in requests ###
    USER_ID("userID"),

    // ### secondary ###
    QR_SIZE("qrSize"), // get user

    // ### image size ###
    HEIGHT("height"), // add photo to album, edit photo
    WIDTH("width"), // add photo to album, edit photo

    // ### secondary/future ###
    PHOTO_ID("photoID"), // get user

    INPUT("input"), // searchLocation

    LOCATION_ID("locationID"),

    QUERY("query"),
    /**
     * CITY_ID and LOCATION_ID are separate keys; asyncJoinNeighborhood sends a location ID under
     * CITY_ID.
     */
    CITY_ID("cityID"),

    ALBUM_ID("albumID"), // add photo to album
    PHOTO_SIZE("photoSize"), // add photo to album
    PHOTO_NAME("photoName"), // add photo to album
    FRIENDS_ONLY_PHOTO("friendsOnlyPhoto"), // put/photo

    CONTENT("content"),

    ALBUM_NAME("albumName"), // add album, edit album
    FILE("file"), // add photo to album, edit photo: usage: a base64 representation of the image file

    COMMENT_ID("commentID"), // add comment to webset/photo
    STATUS_ID("statusID"), // Add comment to websetID/statusID
    COMMENT("comment"), // add comment to: usage: text content of the comment

    BLOCK("block"), // ban user: usage: 1 to ban a user, 0 to unban

    CONVERSATION_ID("conversationID"), // add reply to: usage: the ID of the conversation to reply to
    SOURCE("source"), // add reply to: usage: the type of conversation, either message(0) or chat(1)

    INTEREST_ID("interestID"),

    HOLLA_ID("hollaID"), // add opinion: usage: null | the UID of the holla
    TO("to"), // add opinion: string | always: username

    TAG_ID("tagID"), // add opinion: usage: null | the UID of the user that is being tagged
    USERS("users"),

    TREND("trend"),

    LATITUDE("latitude"), // create login credentials, update current location
    LONGITUDE("longitude"), // create login credentials, update current location

    FULLNAME("fullName"), // create login credentials

    EMAIL("email"), // create login credentials: usage: valid email format
    BIRTHDAY("birthday"), // create login credentials: usage: EPOC as integer
    SEX("sex"), // create login credentials: usage: 0: none, 1: male, 2: female

    DATE("date"),

    /**
     * TYPE carries different values per call. It holds "status" or "photo" for likes, "photo" or
     * "video" for stream shares, and 0 or 1 for conversations.
     */
    TYPE("type"),

    // add status: usage: if the status is a photo status, the ID of the photo to tie to the status
    PHOTO_UID("photoUID"),

    // add status: usage: if the status is a video status, the embeddable url of the video (via youtube.com or vimeo.com)
    VIDEO_URL("videoEmbedURL"),

    LOOKUP_ID("loopupID"), // delete email or password change request

    // activate new user/change credentials: usage: the confirmation key sent to the user's email
    CONFIRMATION_KEY("confirmationKey"),

    NAME("name"), // add album, edit album, get user

    LIKE_ID("likeID"),

    LIMIT("limit"), // most methods
    ORDER("order"), // most methods
    ORDER_BY("orderBy"), // most methods
    OFFSET("offset"), // most methods

    OLD_PASSWORD("oldPassword"), // put password
    NEW_PASSWORD("newPassword"), // put password
    /**
     * The key here is confirmNewPassword, which is longer than the constant name.
     */
    CONFIRM_PASSWORD("confirmNewPassword"),
    NOTIFICATION_SETTINGS("notificationSettings"), // put notification settings

    ID("ID"), // put status

    FRIENDS_ONLY_ALBUM("friendsOnlyAlbum"),
    CURRENT_LOCATION("currentLocation"),
    HOMETOWN("hometown"),
    RELATIONSHIP_STATUS("relationshipStatus"),
    /**
     * This key has the same text as LocationManager.Filter.INTERESTS, but that one is a filter
     * value and this one is a key.
     */
    INTERESTS("interests"),
    /**
     * FILTER is the key; the values sent under it come from LocationManager.Filter.
     */
    FILTER("filter");

    private String mValue;

    Params(String val) {
        mValue = val;
    }

	/**
	 * getValue() and toString() return the same key, so a constant can stand wherever a String key
	 * is expected.
	 */
	public String getValue() {
		return mValue;
	}

    public String toString() {
        return mValue;
    }

}
