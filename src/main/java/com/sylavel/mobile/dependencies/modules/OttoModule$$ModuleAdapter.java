/*
 * Registers OttoModule with Dagger and contributes the Bus binding under its fully qualified type
 * name, delegating to provideBus.
 */
package com.sylavel.mobile.dependencies.modules;

import com.squareup.otto.Bus;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class OttoModule$$ModuleAdapter extends ModuleAdapter<OttoModule> {
  private static final String[] INJECTS = {
  };

  private static final Class<?>[] STATIC_INJECTIONS = {
  };

  private static final Class<?>[] INCLUDES = {
  };

  public OttoModule$$ModuleAdapter() {
    // complete is true since provideBus has no parameters, so this module links without bindings
    // from elsewhere.
    super(OttoModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public OttoModule newModule() {
    return new OttoModule();
  }

  @Override public void getBindings(BindingsGroup map, OttoModule module) {
    map.contributeProvidesBinding("com.squareup.otto.Bus", new ProvideBusProvidesAdapter(module));
  }

  public static final class ProvideBusProvidesAdapter extends ProvidesBinding<Bus> implements Provider<Bus> {
    private final OttoModule module;

    public ProvideBusProvidesAdapter(OttoModule module) {
      // The singleton flag makes the graph keep the first Bus, so the configuration and tracker
      // providers that request this key share one bus.
      super("com.squareup.otto.Bus", true, "com.sylavel.mobile.dependencies.modules.OttoModule", "provideBus");
      this.module = module;
      setLibrary(true);
    }

    @Override public Bus get() {
      return module.provideBus();
    }
  }
}
