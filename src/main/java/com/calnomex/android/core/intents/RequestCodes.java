/*
 * Holds the request codes passed to startActivityForResult so that onActivityResult can tell which
 * launched screen is returning; each value is distinct.
 */
package com.calnomex.android.core.intents;

public class RequestCodes
{

    private static final String TAG = RequestCodes.class.getSimpleName();

    public static final int SELECT_PHOTO = 1;
    public static final int SEARCH_YOUTUBE = 300;
    public static final int UPLOAD_PHOTO = 301;
    public static final int UPLOAD_PROFILE_PHOTO = 302;
    public static final int PICK_PHOTO = 303;

    public static final int SELECT_FRIEND = 400;

}
