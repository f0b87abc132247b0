/*
 * Dagger 1 adapter for HollaModule that tells the graph which classes it may inject, that it
 * includes AndroidModule, and how to build Settings. The INJECTS keys use the members/ form that
 * matches each class's inject adapter, such as NotificationService$$InjectAdapter. getBindings
 * registers one Settings binding; its attach looks up the Context binding from AndroidModule, and
 * get passes that Context to provideSettings.
 */
package com.calnomex.android.di;

import android.content.Context;

import com.calnomex.android.core.Settings;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * A ModuleAdapter for com.calnomex.android.di.HollaModule.
 */
public final class HollaModule$$ModuleAdapter
        extends ModuleAdapter<HollaModule> {
    /**
     * Every class that calls inject on this graph must appear here; a class absent from this list
     * cannot be injected through the graph.
     */
    private static final String[] INJECTS = {
            "members/com.calnomex.android.ui.activities.AlbumActivity",
            "members/com.calnomex.android.ui.activities.AlbumListActivity",
            "members/com.calnomex.android.ui.activities.AlbumSliderActivity",
            "members/com.calnomex.android.ui.activities.CommentsActivity",
            "members/com.calnomex.android.ui.activities.ComposeHollaActivity",
            "members/com.calnomex.android.ui.activities.ConversationActivity",
            "members/com.calnomex.android.ui.activities.EditPhotoActivity",
            "members/com.calnomex.android.ui.activities.StreamCommentsActivity",
            "members/com.calnomex.android.ui.activities.InteractionsActivity",
            "members/com.calnomex.android.core.HollaApplication",
            "members/com.calnomex.android.ui.activities.MainActivity",
            "members/com.calnomex.android.ui.activities.LoginActivity",
            "members/com.calnomex.android.core.notification.NotificationService",
            "members/com.calnomex.android.ui.activities.PublicProfileActivity",
            "members/com.calnomex.android.ui.activities.PhotoActivity",
            "members/com.calnomex.android.ui.activities.SettingsActivity",
            "members/com.calnomex.android.ui.activities.UserStreamActivity",
            "members/com.calnomex.android.ui.activities.SelectAlbumActivity",
            "members/com.calnomex.android.ui.activities.PreviewActivity",
            "members/com.calnomex.android.ui.activities.SearchYoutubeActivity",
            "members/com.calnomex.android.ui.activities.TrendActivity",
            "members/com.calnomex.android.ui.activities.ForgotPasswordActivity",
            "members/com.calnomex.android.ui.activities.SignupActivity",

            "members/com.calnomex.android.ui.activities.FriendsActivity",
            "members/com.calnomex.android.ui.activities.HelpActivity",

            "members/com.calnomex.android.core.ProximityManager",
    };

    private static final Class<?>[] STATIC_INJECTIONS = {

    };

    /**
     * Including AndroidModule is what makes the Context binding available to
     * ProvideSettingsProvidesAdapter.attach.
     */
    private static final Class<?>[] INCLUDES = {
            AndroidModule.class,
    };


    public HollaModule$$ModuleAdapter() {
        // complete=true means every dependency must resolve within this module and its includes;
        // library=false means unused bindings are reported during validation.
        super(INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES,
                true /*complete*/, false /*library*/);
    }


    @Override
    protected HollaModule newModule() {
        return new HollaModule();
    }


    @Override
    public void getBindings(Map<String, Binding<?>> map) {
        map.put("com.calnomex.android.core.Settings",
                new ProvideSettingsProvidesAdapter(module));
    }


    /**
     * A binding for the @Provides-annotated method
     * com.calnomex.android.di.HollaModule.provideSettings(android.content.Context)
     */
    public static final class ProvideSettingsProvidesAdapter extends Binding<Settings>
            implements Provider<Settings> {
        private Binding<Context> context;
        private final HollaModule module;


        public ProvideSettingsProvidesAdapter(HollaModule module) {
            super("com.calnomex.android.core.Settings",
                    null,
                    false, // singleton
                    "com.calnomex.android.di.HollaModule.provideSettings()");
            this.module = module;
            setLibrary(false);
        }


        @Override
        public void attach(Linker linker) {
            context = (Binding<Context>) linker.requestBinding("android.content.Context",
                    HollaModule.class);
        }


        @Override
        public void getDependencies(Set<Binding<?>> getBindings,
                                    Set<Binding<?>> injectBindings) {
            // Context goes into getBindings rather than injectBindings because it is an argument
            // to the provide method, not a field to inject.
            getBindings.add(context);
        }


        @Override
        public Settings get() {
            return module.provideSettings(context.get());
        }
    }
}
