/*
 * Turns the result of a photo pick into an upload Uri. It reads the picked content's MIME type
 * from the ContentResolver and accepts only types ending in jpg, jpeg or png; any other type shows
 * a toast and returns null.
 */
package com.calnomex.android.core.intents;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import com.calnomex.android.ui.Toasts;

public class IntentResult
{

    private static final String TAG = IntentResult.class.getSimpleName();

    public static Uri getUploadPhotoUri(Activity activity, Intent data)
    {
        // Get the ContentResolver
        ContentResolver cr = activity.getContentResolver();
        // Get the MIME type of the selected file
        String type = cr.getType(data.getData());

        if (type != null && (type.endsWith("jpg") || type.endsWith("jpeg") || type.endsWith("png")))
        {
            return data.getData();
        }
        else
        {
            Toasts.fileTypeNotSupported(activity);
        }

        return null;
    }
}
