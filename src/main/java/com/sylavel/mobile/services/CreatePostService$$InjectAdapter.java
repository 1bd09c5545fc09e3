/*
 * Builds CreatePostService instances for Dagger and fills their bus, API service and configuration
 * fields. attach looks up the three bindings by key through the Linker, and getDependencies
 * reports them to the graph. get constructs the service and then calls injectMembers, which copies
 * the current value of each binding into its field. attach must run before get or injectMembers,
 * because the binding fields stay null until then.
 */
package com.sylavel.mobile.services;

import com.sylavel.mobile.api.SylavelApiService;
import com.sylavel.mobile.config.ApplicationConfiguration;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<CreatePostService>} that injects the members of
 * {@code com.sylavel.mobile.services.CreatePostService}.
 */
public final class CreatePostService$$InjectAdapter extends Binding<CreatePostService> implements javax.inject.Provider<com.sylavel.mobile.services.CreatePostService>, MembersInjector<com.sylavel.mobile.services.CreatePostService> {
  
  private Binding<ApplicationConfiguration> applicationConfiguration;
  private Binding<SylavelApiService> sylavelApiService;
  private Binding<Bus> bus;

  public CreatePostService$$InjectAdapter() {
    super("com.sylavel.mobile.services.CreatePostService", "members/com.sylavel.mobile.services.CreatePostService", false, com.sylavel.mobile.services.CreatePostService.class);
  }
  
  @Override
  public void attach(Linker linker) {
    // Each key is the dependency's class name, and CreatePostService is passed as the class that
    // requires it.
    this.applicationConfiguration = (Binding<ApplicationConfiguration>) linker.requestBinding("com.sylavel.mobile.config.ApplicationConfiguration", com.sylavel.mobile.services.CreatePostService.class, getClass().getClassLoader());
    this.sylavelApiService = (Binding<SylavelApiService>) linker.requestBinding("com.sylavel.mobile.api.SylavelApiService", com.sylavel.mobile.services.CreatePostService.class, getClass().getClassLoader());
    this.bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", com.sylavel.mobile.services.CreatePostService.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are filed as member-injection dependencies, not getBindings, because they are set
    // on fields after construction rather than passed to a constructor.
    injectMembersBindings.add(applicationConfiguration);
    injectMembersBindings.add(sylavelApiService);
    injectMembersBindings.add(bus);
  }

  @Override
  public com.sylavel.mobile.services.CreatePostService get() {
    // Each call creates a new service through its no-argument constructor, and injection follows.
    com.sylavel.mobile.services.CreatePostService result = new com.sylavel.mobile.services.CreatePostService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(com.sylavel.mobile.services.CreatePostService object) {
    object.applicationConfiguration = applicationConfiguration.get();
    object.sylavelApiService = sylavelApiService.get();
    object.bus = bus.get();
  }

}
