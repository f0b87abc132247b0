/*
 * Profile header that inflates its own layout into itself, then on populate binds its child views
 * and fills them with a user's name, picture and a sentence built from profile metadata. The view
 * fields stay unset until populate binds them, so nothing should touch them before it is called.
 */
package com.calnomex.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.calnomex.android.R;
import com.calnomex.android.api.response.user.User;
import com.calnomex.android.api.response.user.UserMeta;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

public class PublicProfileHeader extends LinearLayout {
    private static final String TAG = "PublicProfileHeader";

    @InjectView(R.id.display_picture)
    ImageView mDisplayPicture;

    @InjectView(R.id.name)
    TextView mName;

    @InjectView(R.id.bio)
    TextView mBio;


    public PublicProfileHeader(Context context) {
        super(context);
        LayoutInflater li = LayoutInflater.from(context);
        li.inflate(R.layout.public_profile_header, this);

    }

    public PublicProfileHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater li = LayoutInflater.from(context);
        li.inflate(R.layout.public_profile_header, this);

    }

    public void populate(User user, UserMeta meta) {
        Views.inject(this);

        // Any null value here prints as the text null, because String.format renders null
        // arguments that way.
        String bio = String.format("Is from %s, was born on %s. Lives in %s",meta.getHometown(),meta.getBirthday(),meta.getLocation());
        if (meta.getInterests() != null) {
            bio +=", is interested in";
            // Names are space-prefixed and comma-separated except after the last, so interests
            // Music and Chess add ", is interested in Music, Chess"; a null array adds nothing.
            for(int i=0;i < meta.getInterests().length;i++) {
                bio+=" "+meta.getInterests()[i].getName();
                if (i < meta.getInterests().length -1) bio+=",";
            }
        }
        // The status must be non-null, since equals is called on it; the value "Keep Private" is
        // left out of the sentence.
        if (!meta.getRelationshipStatus().equals("Keep Private"))
            bio+=", and is "+ meta.getRelationshipStatus();

        mBio.setText(bio);
        mName.setText(user.getName());

        // The picture is fetched from the profile image URL by UrlImageViewHelper and set on the
        // view.
        UrlImageViewHelper.setUrlDrawable(mDisplayPicture, user.getProfileImage());
    }
}
