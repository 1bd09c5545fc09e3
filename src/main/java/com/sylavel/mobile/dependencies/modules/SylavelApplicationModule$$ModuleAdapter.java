/*
 * Registers SylavelApplicationModule with Dagger and contributes two bindings: the Application
 * singleton and an unscoped ApplicationConfiguration. The configuration provider follows the
 * linker's call order. attach looks up the FleetConfigurationManager, Gson and Bus bindings by
 * key, getDependencies reports them so they are linked first, and get resolves each one and passes
 * it to provideApplicationConfiguration.
 */
package com.sylavel.mobile.dependencies.modules;

import android.app.Application;

import com.google.gson.Gson;
import com.sylavel.mobile.config.ApplicationConfiguration;
import com.sylavel.mobile.config.fleets.FleetConfigurationManager;
import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class SylavelApplicationModule$$ModuleAdapter extends ModuleAdapter<SylavelApplicationModule> {
  private static final String[] INJECTS = {
  };

  private static final Class<?>[] STATIC_INJECTIONS = {
  };

  private static final Class<?>[] INCLUDES = {
  };

  public SylavelApplicationModule$$ModuleAdapter() {
    // complete is false because the configuration binding needs keys from
    // FleetConfigurationModule, GsonSerializationModule and OttoModule. There is no newModule
    // because the module takes an Application.
    super(SylavelApplicationModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public void getBindings(BindingsGroup map, SylavelApplicationModule module) {
    map.contributeProvidesBinding("android.app.Application", new ProvideApplicationProvidesAdapter(module));
    map.contributeProvidesBinding("com.sylavel.mobile.config.ApplicationConfiguration", new ProvideApplicationConfigurationProvidesAdapter(module));
  }

  public static final class ProvideApplicationConfigurationProvidesAdapter extends ProvidesBinding<ApplicationConfiguration> implements Provider<ApplicationConfiguration> {
    private final SylavelApplicationModule module;
    /**
     * These three bindings stay null until attach runs, so get before attach would throw a
     * NullPointerException.
     */
    private Binding<FleetConfigurationManager> fleetConfigurationManager;
    private Binding<Gson> gson;
    private Binding<Bus> bus;

    public ProvideApplicationConfigurationProvidesAdapter(SylavelApplicationModule module) {
      // false marks this binding as unscoped, matching the provider method, which has no
      // @Singleton. Each get therefore builds a new ApplicationConfiguration.
      super("com.sylavel.mobile.config.ApplicationConfiguration", false, "com.sylavel.mobile.dependencies.modules.SylavelApplicationModule", "provideApplicationConfiguration");
      this.module = module;
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      // Each key must equal a string another adapter contributes, such as the
      // FleetConfigurationManager key in FleetConfigurationModule's adapter.
      fleetConfigurationManager = (Binding<FleetConfigurationManager>) linker.requestBinding("com.sylavel.mobile.config.fleets.FleetConfigurationManager", SylavelApplicationModule.class, getClass().getClassLoader());
      gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", SylavelApplicationModule.class, getClass().getClassLoader());
      bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", SylavelApplicationModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(fleetConfigurationManager);
      getBindings.add(gson);
      getBindings.add(bus);
    }

    @Override public ApplicationConfiguration get() {
      // Example: three injections give three ApplicationConfiguration objects, all holding the
      // same manager, Gson and Bus, since those bindings are singletons.
      return module.provideApplicationConfiguration(fleetConfigurationManager.get(), gson.get(), bus.get());
    }
  }

  public static final class ProvideApplicationProvidesAdapter extends ProvidesBinding<Application> implements Provider<Application> {
    private final SylavelApplicationModule module;

    public ProvideApplicationProvidesAdapter(SylavelApplicationModule module) {
      super("android.app.Application", true, "com.sylavel.mobile.dependencies.modules.SylavelApplicationModule", "provideApplication");
      this.module = module;
      setLibrary(true);
    }

    @Override public Application get() {
      return module.provideApplication();
    }
  }
}
