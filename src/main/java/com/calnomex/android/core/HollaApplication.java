/*
 * Starts the app: builds the Dagger object graph from the two modules, injects itself, puts the
 * stored access token into Api and loads the shared typeface. Other classes call inject to get
 * their fields from the same graph, so this onCreate must have run first.
 */
package com.calnomex.android.core;

import android.app.Application;
import android.graphics.Typeface;

import com.calnomex.android.api.request.Api;
import com.calnomex.android.di.AndroidModule;
import com.calnomex.android.di.HollaModule;

import dagger.ObjectGraph;

import javax.inject.Inject;

public class HollaApplication extends Application
{

    private static final String TAG = HollaApplication.class.getSimpleName();

    private ObjectGraph mGraph;

    @Inject
    Settings mSettings;

    @Override
    public void onCreate()
    {
        super.onCreate();

        // AndroidModule has no no-arg constructor, so it is passed as an instance.
        mGraph = ObjectGraph.create(new HollaModule(), new AndroidModule(this));
        // mSettings stays null until this call, and the next step reads it.
        mGraph.inject(this);

        // A session stored by an earlier run is restored, as NotificationService does before it
        // polls.
        Api.getInstance(this).setAccessToken(mSettings.getAccessToken());

        // Loaded once; views that read Fonts.HELVETICA_NEUE before this line would get null.
        Fonts.HELVETICA_NEUE = Typeface.createFromAsset(getAssets(), Fonts.HELVETICA_NEUE_PATH);
    }

    public void inject(Object object)
    {
        mGraph.inject(object);
    }

    public static class Fonts
    {
        static final String HELVETICA_NEUE_PATH = "fonts/HelveticaNeue.ttf";

        public static Typeface HELVETICA_NEUE;
    }

}
