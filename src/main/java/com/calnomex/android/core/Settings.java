/*
 * Reads and writes the access token, the username and the wave-on-scan flag in the default
 * SharedPreferences; a Settings object holds only the Context and the preferences handle. Writes
 * use apply, so the next read sees them at once while the disk write happens in the background.
 */
package com.calnomex.android.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.calnomex.android.R;

/**
 * The values kept between runs. A new Settings is injected each time, so every value lives in the
 * default SharedPreferences, where SettingsActivity also reads them.
 */
public class Settings
{

    private static final String ACCESS_TOKEN = "access_token";
    // Not the username preference's key, which holds a typed name before the server takes it.
    private static final String USERNAME = "username";

    private final Context mContext;
    private final SharedPreferences mPreferences;

    public Settings(Context context)
    {
        mContext = context;
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Null means no user is signed in.
     */
    public String getAccessToken()
    {
        return mPreferences.getString(ACCESS_TOKEN, null);
    }

    /**
     * Null removes the stored token.
     */
    public void setAccessToken(String accessToken)
    {
        mPreferences.edit().putString(ACCESS_TOKEN, accessToken).apply();
    }

    public String getUsername()
    {
        return mPreferences.getString(USERNAME, null);
    }

    public void setUsername(String username)
    {
        // Both keys are written in one apply, so the settings screen's username field is replaced
        // by the name the server accepted.
        mPreferences.edit().putString(USERNAME, username).putString(mContext.getString(R.string.pref_username), username).apply();
    }

    /**
     * The check box in the settings screen; it is on until the user turns it off.
     */
    public boolean getWaveOnQrScan()
    {
        // The key comes from a string resource, so it must match the key the check box uses in the
        // preferences screen; otherwise the default true is always read.
        return mPreferences.getBoolean(mContext.getString(R.string.pref_wave_on_qr_scan), true);
    }

}
