package com.calnomex.android.ui.activities;

import com.calnomex.android.core.Settings;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binding that provides and injects {@link NavigationActivity} instances.
 */
@SuppressWarnings("ALL")
public final class NavigationActivity$$InjectAdapter extends Binding<NavigationActivity> implements Provider<NavigationActivity>, MembersInjector<NavigationActivity> {
  private Binding<Settings> mSettings;
  private Binding<BaseActivity> supertype;

  public NavigationActivity$$InjectAdapter() {
    // First key provides instances, second injects members. false means each get() builds a new
    // instance.
    super("com.calnomex.android.ui.activities.NavigationActivity", "members/com.calnomex.android.ui.activities.NavigationActivity", false, NavigationActivity.class);
  }

  /**
   * Used internally to link bindings/provides together.
   */
  @Override public void attach(Linker linker) {
    mSettings = (Binding<Settings>) linker.requestBinding("com.calnomex.android.core.Settings", NavigationActivity.class);
    // The members binding of BaseActivity is requested so fields declared there are injected as
    // well.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.calnomex.android.ui.activities.BaseActivity", NavigationActivity.class, false, true);
  }

  /**
   * Used internally to collect dependencies.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mSettings);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-injected instance of this injector's type.
   */
  @Override public NavigationActivity get() {
    NavigationActivity result = new NavigationActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the {@code @Inject} fields and those of the supertype.
   */
  @Override public void injectMembers(NavigationActivity object) {
    // This class's field is set first, then BaseActivity's fields.
    object.mSettings = mSettings.get();
    supertype.injectMembers(object);
  }
}
