/*
 * Builds and fills DiskLruCacheWrapper for the Dagger graph. attach requests the Application
 * binding, get constructs the wrapper with its no-argument constructor and then injects it, and
 * injectMembers sets the application field.
 */
package com.sylavel.mobile.dependencies;

import android.app.Application;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class DiskLruCacheWrapper$$InjectAdapter extends Binding<DiskLruCacheWrapper> implements Provider<DiskLruCacheWrapper>, MembersInjector<DiskLruCacheWrapper> {
  private Binding<Application> application;

  public DiskLruCacheWrapper$$InjectAdapter() {
    // Unlike the member-only adapters, this one has a provide key, so the type can be requested
    // directly; the true flag marks the binding as a singleton.
    super("com.sylavel.mobile.dependencies.DiskLruCacheWrapper", "members/com.sylavel.mobile.dependencies.DiskLruCacheWrapper", true, DiskLruCacheWrapper.class);
  }

  @Override
  public void attach(Linker linker) {
    application = (Binding<Application>) linker.requestBinding("android.app.Application", DiskLruCacheWrapper.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(application);
  }

  @Override
  public DiskLruCacheWrapper get() {
    DiskLruCacheWrapper result = new DiskLruCacheWrapper();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(DiskLruCacheWrapper object) {
    object.application = application.get();
  }

}
