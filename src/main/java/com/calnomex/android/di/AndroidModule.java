/*
 * Dagger module that exposes application-wide Android objects: the HollaApplication passed in
 * serves as the Context, and the LocationManager is fetched from it as a system service. Both are
 * singletons held for the life of the graph.
 */
package com.calnomex.android.di;

import android.content.Context;
import android.location.LocationManager;

import com.calnomex.android.core.HollaApplication;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(complete = true, library = true)
public class AndroidModule
{

    private final HollaApplication mApplication;

    public AndroidModule(HollaApplication application)
    {
        mApplication = application;
    }

    @Provides
    @Singleton
    Context provideContext()
    {
        return mApplication;
    }

    @Provides
    @Singleton
    LocationManager provideLocationManager()
    {
        return (LocationManager) mApplication.getSystemService(Context.LOCATION_SERVICE);
    }

}
