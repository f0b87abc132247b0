/*
 * Each public method shows one fixed string resource as a short toast, and show is the only place
 * a toast is built, so its length or style is changed in that one method.
 */
package com.calnomex.android.ui;

import android.content.Context;
import android.widget.Toast;

import com.calnomex.android.R;

/**
 * The short messages shown after an action, one method each.
 */
public class Toasts {

    private static void show(Context context, int message) {
        // This makeText overload takes a string resource ID, so message must be an R.string value,
        // not literal text; show() is what puts the toast on screen.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void tryAgain(Context context) {
        show(context, R.string.toast_try_again);
    }

    public static void deleted(Context context) {
        show(context, R.string.deleted);
    }

    public static void liked(Context context) {
        show(context, R.string.toast_liked);
    }

    public static void unfriended(Context context) {
        show(context, R.string.toast_unfriended);
    }

    /**
     * waving and waved each show their own resource, so each can have its own wording.
     */
    public static void waving(Context context) {
        show(context, R.string.toast_waving);
    }

    public static void waved(Context context) {
        show(context, R.string.toast_waved);
    }

    public static void shareComplete(Context context) {
        show(context, R.string.toast_share_complete);
    }

    public static void shareFailed(Context context) {
        show(context, R.string.toast_share_failed);
    }

    public static void uploadFailed(Context context) {
        show(context, R.string.toast_upload_failed);
    }

    public static void emptyMessage(Context context) {
        show(context, R.string.toast_empty_message);
    }

    public static void pickPhotoForAlbum(Context context) {
        show(context, R.string.toast_pick_photo_for_album);
    }

    public static void onlyFriendsCanComment(Context context) {
        show(context, R.string.toast_only_friends_can_comment);
    }

    public static void likeNotPossible(Context context) {
        show(context, R.string.toast_like_not_possible);
    }

    public static void fileTypeNotSupported(Context context) {
        show(context, R.string.toast_file_type_not_supported);
    }
}
