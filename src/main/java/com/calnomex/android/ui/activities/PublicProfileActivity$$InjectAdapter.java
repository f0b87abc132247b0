package com.calnomex.android.ui.activities;

import com.calnomex.android.core.Settings;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding} that injects the {@code mSettings} field in {@link PublicProfileActivity}.
 */
public final class PublicProfileActivity$$InjectAdapter extends Binding<PublicProfileActivity> implements Provider<PublicProfileActivity>, MembersInjector<PublicProfileActivity> {

  private Binding<Settings> mSettings;

  private Binding<BaseActivity> supertype;

  /**
   * Creates a new instance of this injector adapter.
   */
  public PublicProfileActivity$$InjectAdapter() {
    // Provide key, members key, false for not a singleton, and the class that requires this
    // binding.
    super("com.calnomex.android.ui.activities.PublicProfileActivity",
            "members/com.calnomex.android.ui.activities.PublicProfileActivity",
            false,
            PublicProfileActivity.class);
  }

  /**
   * Attaches this to the dependency manager to inject bindings.
   *
   * @param linker dependency manager
   */
  @Override
  public void attach(Linker linker) {
    // The key must match the key Settings is bound under.
    mSettings = (Binding<Settings>) linker.requestBinding("com.calnomex.android.core.Settings", PublicProfileActivity.class);
    // BaseActivity's members binding, so fields declared in the base class are injected as well.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.calnomex.android.ui.activities.BaseActivity", PublicProfileActivity.class, false, true);
  }

  /**
   * Collects the bindings this binding depends on.
   *
   * @param getBindings          bindings needed to create injected or provided instances (unused)
   * @param injectMembersBindings bindings needed inject instance members
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both go to the members set, since this type only gets field injection.
    injectMembersBindings.add(mSettings);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully constructed instance populated with injected values.
   *
   * @return fully constructed instance populated with injected values.
   */
  @Override
  public PublicProfileActivity get() {
    PublicProfileActivity result = new PublicProfileActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects bindings into the given instance.
   *
   * @param object object into which bindings should be injected
   */
  @Override
  public void injectMembers(PublicProfileActivity object) {
    // Sets this class's field first, then injects BaseActivity's fields into the same object.
    object.mSettings = mSettings.get();
    supertype.injectMembers(object);
  }

}
