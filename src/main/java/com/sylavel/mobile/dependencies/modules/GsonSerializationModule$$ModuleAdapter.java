/*
 * Registers GsonSerializationModule with Dagger and contributes one singleton binding under the
 * Gson key, whose provider delegates to provideGson.
 */
package com.sylavel.mobile.dependencies.modules;

import com.google.gson.Gson;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class GsonSerializationModule$$ModuleAdapter extends ModuleAdapter<GsonSerializationModule> {
  private static final String[] INJECTS = {
  };

  private static final Class<?>[] STATIC_INJECTIONS = {
  };

  private static final Class<?>[] INCLUDES = {
  };

  public GsonSerializationModule$$ModuleAdapter() {
    // complete is true because provideGson needs no other binding. newModule below lets the
    // runtime create the module itself when none is passed in.
    super(GsonSerializationModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public GsonSerializationModule newModule() {
    return new GsonSerializationModule();
  }

  @Override public void getBindings(BindingsGroup map, GsonSerializationModule module) {
    map.contributeProvidesBinding("com.google.gson.Gson", new ProvideGsonProvidesAdapter(module));
  }

  public static final class ProvideGsonProvidesAdapter extends ProvidesBinding<Gson> implements Provider<Gson> {
    private final GsonSerializationModule module;

    public ProvideGsonProvidesAdapter(GsonSerializationModule module) {
      // The key is the fully qualified type name, and it is the same string the
      // ApplicationConfiguration provider requests when linking.
      super("com.google.gson.Gson", true, "com.sylavel.mobile.dependencies.modules.GsonSerializationModule", "provideGson");
      this.module = module;
      setLibrary(true);
    }

    @Override public Gson get() {
      return module.provideGson();
    }
  }
}
