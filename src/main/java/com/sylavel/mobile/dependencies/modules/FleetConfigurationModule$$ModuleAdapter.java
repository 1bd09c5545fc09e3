/*
 * Describes FleetConfigurationModule to Dagger at run time. It names the three classes whose
 * members the module may inject and contributes one singleton binding, whose provider calls
 * provideFleetConfigurationManager on the module instance.
 */
package com.sylavel.mobile.dependencies.modules;

import com.sylavel.mobile.config.fleets.FleetConfigurationManager;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class FleetConfigurationModule$$ModuleAdapter extends ModuleAdapter<FleetConfigurationModule> {
  private static final String[] INJECTS = {
    "members/com.sylavel.mobile.SylavelApplication", "members/com.sylavel.mobile.activities.WebBrowserActivity", "members/com.sylavel.mobile.activities.firstux.StartActivity", 
  };

  private static final Class<?>[] STATIC_INJECTIONS = {
  };

  private static final Class<?>[] INCLUDES = {
  };

  public FleetConfigurationModule$$ModuleAdapter() {
    // The flags are overrides false, complete false and library true, as on the @Module. newModule
    // is not overridden because the module needs an Application, so the caller supplies the
    // instance.
    super(FleetConfigurationModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public void getBindings(BindingsGroup map, FleetConfigurationModule module) {
    map.contributeProvidesBinding("com.sylavel.mobile.config.fleets.FleetConfigurationManager", new ProvideFleetConfigurationManagerProvidesAdapter(module));
  }

  public static final class ProvideFleetConfigurationManagerProvidesAdapter extends ProvidesBinding<FleetConfigurationManager> implements Provider<FleetConfigurationManager> {
    private final FleetConfigurationModule module;

    public ProvideFleetConfigurationManagerProvidesAdapter(FleetConfigurationModule module) {
      super("com.sylavel.mobile.config.fleets.FleetConfigurationManager", true, "com.sylavel.mobile.dependencies.modules.FleetConfigurationModule", "provideFleetConfigurationManager");
      this.module = module;
      // Library bindings are not reported when nothing in the graph uses them.
      setLibrary(true);
    }

    @Override public FleetConfigurationManager get() {
      return module.provideFleetConfigurationManager();
    }
  }
}
