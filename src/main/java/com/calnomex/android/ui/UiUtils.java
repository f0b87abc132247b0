/*
 * Small view helpers shared by the screens: loading a picked image into an ImageView through
 * Picasso, and formatting and colouring a likes count.
 */
package com.calnomex.android.ui;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnomex.android.R;
import com.squareup.picasso.Picasso;

public class UiUtils {

    private static final int PREVIEW_SIZE = 512;

    /**
     * A picked photo can be far larger than the screen, so it is scaled down to fit the preview
     * size before it is shown.
     */
    public static void loadUriOnImageView(Uri uri, ImageView view) {
        // centerInside keeps the aspect ratio inside the square bound, so a 2048x1024 photo
        // becomes 512x256 rather than being cropped.
        Picasso.with(view.getContext()).load(uri).resize(PREVIEW_SIZE, PREVIEW_SIZE).centerInside().into(view);
    }

    /**
     * The same text the other likes labels show, e.g. "3 likes".
     */
    public static String getLikesText(Context context, int totalLikes) {
        // The count comes first, then one space and the localised word, which stays the same for
        // any count, so 1 gives "1 " plus the likes string.
        return totalLikes + " " + context.getString(R.string.likes);
    }

    /**
     * Rows are recycled, so both states set the colour.
     */
    public static void setLikesColor(TextView view, boolean liked) {
        if (liked) {
            // The liked state uses the app's resource colour, and the unliked state uses the fixed
            // system grey.
            view.setTextColor(view.getResources().getColor(R.color.main_color_1));
        } else {
            view.setTextColor(Color.GRAY);
        }
    }
}
