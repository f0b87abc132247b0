package com.calnomex.android.api.response.interest;

/**
 * No caller reads a member of this reply yet, so it declares none.
 */
public class LikeInfo {
}
