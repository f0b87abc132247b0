package com.calnomex.android.api.response.media;

/**
 * No caller reads a member of this reply yet, so it declares none.
 */
public class PhotoTag {
}
