/*
 * Toggles a shared alert area inside a given root view between three states: an icon with a
 * message, a loading spinner with the loading text, or hidden. Every method looks up the
 * alert_layout, alert_icon, alert_loading and alert_text children by id, so the root must contain
 * them, and each method does nothing when the root is null. dataChanged chooses between the
 * no-results message and hiding, for callers that refresh list contents.
 */
package com.calnomex.android.ui.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calnomex.android.R;

public class AlertLayout {

    /**
     * The icon and spinner are exclusive: showing the icon hides any spinner that showLoading left
     * visible, and the text replaces the loading message.
     */
    public static void showAlertLayout(View V,int icon, String text ) {
        if (V != null) {
            V.findViewById(R.id.alert_layout).setVisibility(View.VISIBLE);
            ImageView imgView = (ImageView) V.findViewById(R.id.alert_icon);
            imgView.setImageResource(icon);
            imgView.setVisibility(View.VISIBLE);
            ProgressBar pb = (ProgressBar)V.findViewById(R.id.alert_loading);
            pb.setVisibility(View.GONE);
            TextView tv = (TextView)V.findViewById(R.id.alert_text);
            tv.setText(text);
        }
    }
    public static void showLoading(View V) {
        if (V != null) {
            V.findViewById(R.id.alert_layout).setVisibility(View.VISIBLE);
            ImageView imgView = (ImageView) V.findViewById(R.id.alert_icon);
            imgView.setVisibility(View.GONE);
            ProgressBar pb = (ProgressBar)V.findViewById(R.id.alert_loading);
            pb.setVisibility(View.VISIBLE);
            TextView tv = (TextView)V.findViewById(R.id.alert_text);
            tv.setText(V.getContext().getString(R.string.loading));
        }
    }

    public static void hideAlertLayout(View V) {
        if (V != null) {
            V.findViewById(R.id.alert_layout).setVisibility(View.GONE);
        }
    }

    /**
     * True shows the noresults icon with the no_results string; false hides the whole area.
     */
    public static void dataChanged(View V, boolean isEmpty) {
        if (V != null) {
            if (isEmpty) {
                AlertLayout.showAlertLayout(V, R.drawable.noresults, V.getContext().getString(R.string.no_results));
            } else {
                AlertLayout.hideAlertLayout(V);
            }
        }
    }

}
