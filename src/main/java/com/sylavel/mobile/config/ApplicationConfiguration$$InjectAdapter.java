package com.sylavel.mobile.config;

import android.app.Application;

import com.google.gson.Gson;
import com.sylavel.mobile.config.fleets.FleetConfigurationManager;
import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that builds ApplicationConfiguration from four injected dependencies.
 */
public final class ApplicationConfiguration$$InjectAdapter extends Binding<ApplicationConfiguration> implements Provider<ApplicationConfiguration> {
  private Binding<Application> application;
  private Binding<FleetConfigurationManager> fleetConfigurationManager;
  private Binding<Gson> gson;
  private Binding<Bus> bus;

  public ApplicationConfiguration$$InjectAdapter() {
    // false marks the binding as not singleton, so each get() builds a new instance, and each one
    // registers itself on the bus.
    super("com.sylavel.mobile.config.ApplicationConfiguration", "members/com.sylavel.mobile.config.ApplicationConfiguration", false, ApplicationConfiguration.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependencies.  This method is only
   * called by the injector.
   *
   * @param linker the linker used to link.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Keys are fully qualified type names. They must match bindings that some module provides, or
    // linking fails.
    application = (Binding<Application>) linker.requestBinding("android.app.Application", ApplicationConfiguration.class, getClass().getClassLoader());
    fleetConfigurationManager = (Binding<FleetConfigurationManager>) linker.requestBinding("com.sylavel.mobile.config.fleets.FleetConfigurationManager", ApplicationConfiguration.class, getClass().getClassLoader());
    gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", ApplicationConfiguration.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ApplicationConfiguration.class, getClass().getClassLoader());
  }

  /**
   * This method will be called with all the dependencies listed
   * in the requires field of the {@link Binding}
   *
   * @param getBindings     set to populate with the required bindings
   * @param injectMembersBindings set to populate with the required injectMembersBindings
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four are needed only to construct the object; there are no member-injected fields.
    getBindings.add(application);
    getBindings.add(fleetConfigurationManager);
    getBindings.add(gson);
    getBindings.add(bus);
  }

  /**
   * Returns a fully injected instance of T.
   */
  @Override
  public ApplicationConfiguration get() {
    // Arguments follow the constructor's parameter order.
    ApplicationConfiguration result = new ApplicationConfiguration(application.get(), fleetConfigurationManager.get(), gson.get(), bus.get());
    return result;
  }
}
