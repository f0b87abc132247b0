/*
 * Root Dagger module for the app. It includes AndroidModule for the application Context and
 * LocationManager, lists every activity, service and manager that may call inject, and supplies a
 * Settings built from the injected Context. complete=true requires every dependency of the listed
 * classes to be satisfiable from these two modules. HollaModule$$ModuleAdapter mirrors this
 * declaration at runtime.
 */
package com.calnomex.android.di;

import android.content.Context;

import com.calnomex.android.core.HollaApplication;
import com.calnomex.android.core.ProximityManager;
import com.calnomex.android.core.Settings;
import com.calnomex.android.core.notification.NotificationService;
import com.calnomex.android.ui.activities.AlbumActivity;
import com.calnomex.android.ui.activities.AlbumListActivity;
import com.calnomex.android.ui.activities.AlbumSliderActivity;
import com.calnomex.android.ui.activities.CommentsActivity;
import com.calnomex.android.ui.activities.ComposeHollaActivity;
import com.calnomex.android.ui.activities.ConversationActivity;
import com.calnomex.android.ui.activities.EditPhotoActivity;
import com.calnomex.android.ui.activities.ForgotPasswordActivity;
import com.calnomex.android.ui.activities.FriendsActivity;
import com.calnomex.android.ui.activities.HelpActivity;
import com.calnomex.android.ui.activities.InteractionsActivity;
import com.calnomex.android.ui.activities.LoginActivity;
import com.calnomex.android.ui.activities.MainActivity;
import com.calnomex.android.ui.activities.PhotoActivity;
import com.calnomex.android.ui.activities.PreviewActivity;
import com.calnomex.android.ui.activities.PublicProfileActivity;
import com.calnomex.android.ui.activities.SearchYoutubeActivity;
import com.calnomex.android.ui.activities.SelectAlbumActivity;
import com.calnomex.android.ui.activities.SettingsActivity;
import com.calnomex.android.ui.activities.SignupActivity;
import com.calnomex.android.ui.activities.StreamCommentsActivity;
import com.calnomex.android.ui.activities.TrendActivity;
import com.calnomex.android.ui.activities.UserStreamActivity;

import dagger.Module;
import dagger.Provides;

/**
 * This injects list must stay in step with the INJECTS array in HollaModule$$ModuleAdapter; a new
 * class that calls inject has to be added to both, or injecting it fails.
 */
@Module(
        includes = AndroidModule.class,
        injects =
                {
                        AlbumActivity.class,
                        AlbumListActivity.class,
                        AlbumSliderActivity.class,
                        CommentsActivity.class,
                        ComposeHollaActivity.class,
                        ConversationActivity.class,
                        EditPhotoActivity.class,
                        StreamCommentsActivity.class,
                        InteractionsActivity.class,
                        HollaApplication.class,
                        MainActivity.class,
                        LoginActivity.class,
                        NotificationService.class,
                        PublicProfileActivity.class,
                        PhotoActivity.class,
                        SettingsActivity.class,
                        UserStreamActivity.class,
                        SelectAlbumActivity.class,
                        PreviewActivity.class,
                        SearchYoutubeActivity.class,
                        TrendActivity.class,
                        ForgotPasswordActivity.class,
                        SignupActivity.class,

                        FriendsActivity.class,
                        HelpActivity.class,

                        ProximityManager.class
                },
        complete = true
)
public class HollaModule
{

    // Not marked @Singleton, so each injected class gets its own new Settings, and every one is
    // built from the same application Context supplied by AndroidModule.
    @Provides
    Settings provideSettings(Context context)
    {
        return new Settings(context);
    }

}
