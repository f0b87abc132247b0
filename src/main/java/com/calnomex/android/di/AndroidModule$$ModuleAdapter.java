/*
 * Dagger 1 adapter that registers AndroidModule's two provide methods in the object graph.
 * getBindings maps the key strings for Context and LocationManager to bindings that forward get()
 * to the module. Both are singletons, so the graph calls each provide method once and reuses the
 * result. The empty INJECTS and INCLUDES mean this module injects no classes itself and pulls in
 * no other modules, and library=true lets its bindings go unused without a validation error.
 */
package com.calnomex.android.di;

import android.content.Context;
import android.location.LocationManager;

import dagger.internal.Binding;
import dagger.internal.ModuleAdapter;

import java.util.Map;

import javax.inject.Provider;

/**
 * A ModuleAdapter for com.calnomex.android.di.AndroidModule.
 */
public final class AndroidModule$$ModuleAdapter
        extends ModuleAdapter<AndroidModule> {
    private static final String[] INJECTS = {

    };

    private static final Class<?>[] STATIC_INJECTIONS = {

    };

    private static final Class<?>[] INCLUDES = {

    };


    public AndroidModule$$ModuleAdapter() {
        super(INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES,
                true /*complete*/, true /*library*/);
    }


    @Override
    public void getBindings(Map<String, Binding<?>> map) {
        // Map keys must match the strings other bindings request, such as the Context key that
        // HollaModule's Settings binding asks the Linker for.
        map.put("android.content.Context", new ProvideContextProvidesAdapter(
                module));
        map.put("android.location.LocationManager",
                new ProvideLocationManagerProvidesAdapter(module));
    }


    /**
     * A binding for the @Provides-annotated method
     * com.calnomex.android.di.AndroidModule.provideLocationManager()
     */
    public static final class ProvideLocationManagerProvidesAdapter extends Binding<LocationManager>
            implements Provider<LocationManager> {
        private final AndroidModule module;


        public ProvideLocationManagerProvidesAdapter(AndroidModule module) {
            // The null members key marks this as a provides binding rather than a member injector;
            // the last argument only names the source method.
            super("android.location.LocationManager",
                    null,
                    true, // singleton
                    "com.calnomex.android.di.AndroidModule.provideLocationManager()");
            this.module = module;
            setLibrary(true);
        }


        @Override
        public LocationManager get() {
            return module.provideLocationManager();
        }
    }

    /**
     * A binding for the @Provides-annotated method
     * com.calnomex.android.di.AndroidModule.provideContext()
     */
    public static final class ProvideContextProvidesAdapter extends Binding<Context>
            implements Provider<Context> {
        private final AndroidModule module;


        public ProvideContextProvidesAdapter(AndroidModule module) {
            super("android.content.Context",
                    null,
                    true, // singleton
                    "com.calnomex.android.di.AndroidModule.provideContext()");
            this.module = module;
            setLibrary(true);
        }


        @Override
        public Context get() {
            return module.provideContext();
        }
    }
}
