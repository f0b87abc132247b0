/*
 * Dagger 1 binding that builds and fills NotificationService instances. attach must run first: it
 * asks the Linker for the Settings binding, which injectMembers later reads to set mSettings.
 * getDependencies reports that binding as a member-injection dependency so the graph can validate
 * it. get constructs the service with its no-arg constructor and then injects it.
 */
package com.calnomex.android.core.notification;

import com.calnomex.android.core.Settings;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for com.calnomex.android.core.notification.NotificationService's members.
 */
public final class NotificationService$$InjectAdapter extends Binding<NotificationService>
        implements Provider<NotificationService>,
        MembersInjector<NotificationService> {
    private Binding<Settings> mSettings;


    public NotificationService$$InjectAdapter() {
        // The members/ key is the form that HollaModule$$ModuleAdapter lists in INJECTS, and false
        // marks this binding as not a singleton.
        super("com.calnomex.android.core.notification.NotificationService",
                "members/com.calnomex.android.core.notification.NotificationService",
                false, NotificationService.class);
    }


    @Override
    public void attach(Linker linker) {
        mSettings = (Binding<Settings>) linker.requestBinding("com.calnomex.android.core.Settings",
                NotificationService.class);
    }


    @Override
    public void getDependencies(Set<Binding<?>> getBindings,
                                Set<Binding<?>> injectBindings) {
        injectBindings.add(mSettings);
    }


    @Override
    public NotificationService get() {
        NotificationService result = new NotificationService();
        injectMembers(result);
        return result;
    }


    @Override
    public void injectMembers(NotificationService object) {
        object.mSettings = mSettings.get();
    }

}
