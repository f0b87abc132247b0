/*
 * Shows nearby users as publication rows. Name and image come from each Geolocation's user, the
 * time from its last active date, and the message from the distance to the current user's
 * location. The list excludes the signed-in user.
 */
package com.calnomex.android.ui.adapters;

import android.location.Location;

import com.calnomex.android.api.request.Api;
import com.calnomex.android.api.response.location.Geolocation;

public class GeolocationAdapter extends PublicationAdapter<Geolocation> {
  private static final String TAG = "GeolocationAdapter";

  Location mCurrentUser;

  /**
   * A new location redraws every row, so each distance is recomputed.
   */
  public void setCurrentUser(Location currentUser) {
    mCurrentUser = currentUser;

    notifyDataSetChanged();
  }

  @Override
  protected String getImage() {
    return mCurrentItem.getUser().getProfileImage();
  }

  @Override
  protected String getTitle() {
    return mCurrentItem.getUser().getName();
  }

  @Override
  protected String getSubtitle() {
    return null;
  }

  @Override
  protected String getTime() {
    return mCurrentItem.getLastActiveDate();
  }

  @Override
  protected String getMessage() {
    String s;

    // Without a known location, the message line is left empty.
    if (mCurrentUser == null) {
      s = "";
    } else {
      Location loc = new Location("");
      loc.setLatitude(mCurrentItem.getLat());
      loc.setLongitude(mCurrentItem.getLon());

      float result = mCurrentUser.distanceTo(loc);

      // distanceTo returns metres as a float, truncated toward zero here; 123.9 m reads Is within
      // 123m.
      s = "Is within " + (int)result + "m";
    }

    return s ;
  }

  @Override
  public void refreshAdapter(Geolocation[] items) {
    super.refreshAdapter(items);

    // Drop the current user from the list
    for (int i = 0 ; i < mData.size() ; i++) {
      // Only the first entry whose user id matches the signed-in user is removed; the break ends
      // the loop right after removal.
      if (mData.get(i).getUser().getID() == Api.getInstance().getCurrentUserId()) {
        mData.remove(i);
        break;
      }
    }
  }
}
