/*
 * Collects the string keys, action names and codes that screens use to pass data through Intents
 * and broadcasts, plus one helper that opens the system content picker for images. Keys are plain
 * strings, so two constants with equal text name the same extra; the nested classes only group
 * them by subject.
 */
package com.calnomex.android.core.intents;

import android.content.Intent;

public final class Intents
{
    private static final String TAG = Intents.class.getSimpleName();

    private static final String INTENT_PREFIX = "com.calnomex.android.";

    /**
     * Takes android.app.Activity fully qualified because the nested Intents.Activity class shadows
     * that simple name inside this file. The pick result returns to the activity's
     * onActivityResult with RequestCodes.PICK_PHOTO, where IntentResult.getUploadPhotoUri can
     * check its type.
     */
    public static void pickPhotoFromPhone(android.app.Activity activity)
    {
        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setType("image/*");
        photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
        photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(photoPickerIntent, RequestCodes.PICK_PHOTO);
    }

    public static final String WAVE = "WAVE";
    /**
     * NotificationService uses this one key twice: as the extra name on the MainActivity intent
     * and as the int-array key inside the Bundle stored there.
     */
    public static final String NOTIFICATIONS = "NOTIFICATIONS";
    public static final String TYPE = "TYPE";
    public static final String IS_ALBUM = "IS_ALBUM";

    public static final int DEFAULT_INT = -999999;

    /**
     * Intent action names; NotificationService sends NEW_MESSAGE as a local broadcast when chat or
     * message counts are above zero.
     */
    public final static class Action
    {
        public static final String PICK_PHOTO = INTENT_PREFIX + ".photo.PICK";
        public static final String NEW_MESSAGE = INTENT_PREFIX + ".message.NEW";
        public static final String SHOW_ALBUM_LIST = INTENT_PREFIX + ".albums.SHOW";
    }

    /**
     * Key.TYPE, Key.PHOTO_ID and Key.USER_ID have the same text as Intents.TYPE, Photo.ID and
     * User.ID, so using either constant reads or writes the same extra.
     */
    public final static class Key
    {
        public static final String PHOTO_ID = "PHOTO_ID";
        public static final String DATA = "DATA";
        public static final String TYPE = "TYPE";
        public static final String USER_ID = "USER_ID";
        public static final String COMMENT_ALLOWED = "COMMENT_ALLOWED";
        public static final String COMMENT_TARGET = "COMMENT_TARGET";
    }

    public final static class Parcelable
    {
        public static final String PHOTO = "PARCELABLE_PHOTO";
        public static final String ALBUM = "PARCELABLE_ALBUM";
        public static final String USER = "PARCELABLE_USER";
        public static final String ALBUM_PHOTOS = "PARCELABLE_ALBUM_PHOTOS";
    }

    public final static class Photo
    {
        public static final String PATH = "PHOTO_PATH";
        public static final String URL = "PHOTO_URL";
        public static final String ID = "PHOTO_ID";
        public static final String NAME = "PHOTO_NAME";
        public static final String CAN_EDIT = "PHOTO_CAN_EDIT";
        public static final String USER_ORIGIN = "PHOTO_USER_ORIGIN";
        public static final String IS_PROFILE = "PHOTO_PROFILE";

        /**
         * These are plain int constants kept apart from RequestCodes, and their values do not
         * collide with any code there.
         */
        public static final int SELECT = 100;
        public static final int UPLOAD = 200;
    }

    public final static class Holla
    {
        public static final String ID = "HOLLA_ID";
        public static final String TYPE = "HOLLA_TYPE";
    }

    public final static class User
    {
        public static final String ID = "USER_ID";
        public static final String USERNAME = "USERNAME";
    }

    public final static class Activity
    {
        public static final String TITLE = "ACTIVITY_TITLE";
    }

    public final static class Conversation
    {
        public static final String TYPE = "CONVERSATION_TYPE";
        public static final String INTERACTER = "CONVERSATION_INTERACTER";
    }

    public final static class Neighborhood
    {
        public static final String LOCATION_ID = "NEIGHBORHOOD_LOCATION_ID";
        public static final String CAN_JOIN = "NEIGHBORHOOD_CAN_JOIN";
        public static final String CAN_DELETE = "NEIGHBORHOOD_CAN_DELETE";
        public static final String LOOKING_AT_INTEREST = "NEIGHBORHOOD_LOOKING_AT";
    }

    public static final class Album
    {
        public static final String ID = "ALBUM_ID";
        public static final String CAN_EDIT = "ALBUM_CAN_EDIT";
        public static final String NAME = "ALBUM_NAME";
        public static final String OWNER_ID = "ALBUM_OWNER_ID";
    }

    public final static class Location
    {
        public static final String ID = "LOCATION_ID";
    }

    public final static class Trend
    {
        public static final String KEY = "TREND_KEY";
    }

    public final static class Share
    {
        public static final String TYPE = "SHARE_TYPE";
    }

    public final static class YouTube
    {
        public static final String EMBED = "TY_EMBED";
        public static final String VIDEO = "TY_VIDEO";
        public static final String THUMBNAIL = "TY_THUMBNAIL";
    }

}
