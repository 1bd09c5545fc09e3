/*
 * Registers SylavelLorbelixModule with Dagger and contributes the SylavelLorbelixTracker singleton
 * binding. Its provider looks up the ApplicationConfiguration and Bus bindings in attach and
 * reports them from getDependencies so the linker prepares them first. In get it resolves both and
 * calls provideLorbelixTracker, which builds the tracker and registers it on the bus.
 */
package com.sylavel.mobile.dependencies.modules;

import com.sylavel.mobile.config.ApplicationConfiguration;
import com.sylavel.mobile.lorbelix.SylavelLorbelixTracker;
import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class SylavelLorbelixModule$$ModuleAdapter extends ModuleAdapter<SylavelLorbelixModule> {
  /**
   * Each "members/" key names one of the nine classes in the module's injects list, which lets the
   * graph inject their fields.
   */
  private static final String[] INJECTS = {
    "members/com.sylavel.mobile.SylavelApplication", "members/com.sylavel.mobile.activities.firstux.StartActivity", "members/com.sylavel.mobile.activities.firstux.FirstUXActivity", "members/com.sylavel.mobile.activities.WebBrowserActivity", "members/com.sylavel.mobile.activities.main.MainActivity", "members/com.sylavel.mobile.activities.create.CreateActivity", "members/com.sylavel.mobile.activities.post.FullScreenFragmentActivity", "members/com.sylavel.mobile.activities.main.FeedItemZoomImageFragment", "members/com.sylavel.mobile.activities.main.PoliciesFragment", 
  };

  private static final Class<?>[] STATIC_INJECTIONS = {
  };

  private static final Class<?>[] INCLUDES = {
  };

  public SylavelLorbelixModule$$ModuleAdapter() {
    // complete is false because ApplicationConfiguration and Bus come from other modules. Without
    // newModule, the caller must pass a module built with an Application.
    super(SylavelLorbelixModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public void getBindings(BindingsGroup map, SylavelLorbelixModule module) {
    map.contributeProvidesBinding("com.sylavel.mobile.lorbelix.SylavelLorbelixTracker", new ProvideLorbelixTrackerProvidesAdapter(module));
  }

  public static final class ProvideLorbelixTrackerProvidesAdapter extends ProvidesBinding<SylavelLorbelixTracker> implements Provider<SylavelLorbelixTracker> {
    private final SylavelLorbelixModule module;
    /**
     * These are set in attach and read in get, so they are null until linking.
     * ApplicationConfiguration is unscoped, but since the tracker is a singleton it is resolved
     * here only once.
     */
    private Binding<ApplicationConfiguration> configuration;
    private Binding<Bus> bus;

    public ProvideLorbelixTrackerProvidesAdapter(SylavelLorbelixModule module) {
      // true means a singleton: provideLorbelixTracker runs once, and registers one tracker on the
      // bus.
      super("com.sylavel.mobile.lorbelix.SylavelLorbelixTracker", true, "com.sylavel.mobile.dependencies.modules.SylavelLorbelixModule", "provideLorbelixTracker");
      this.module = module;
      // Library status keeps the graph from reporting this binding if no injected class asks for
      // the tracker.
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      // These keys must match those contributed by SylavelApplicationModule and OttoModule.
      configuration = (Binding<ApplicationConfiguration>) linker.requestBinding("com.sylavel.mobile.config.ApplicationConfiguration", SylavelLorbelixModule.class, getClass().getClassLoader());
      bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", SylavelLorbelixModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Listing both bindings here lets the linker check and link them before this binding is
      // used.
      getBindings.add(configuration);
      getBindings.add(bus);
    }

    @Override public SylavelLorbelixTracker get() {
      // Arguments are passed in the order of provideLorbelixTracker's parameters.
      return module.provideLorbelixTracker(configuration.get(), bus.get());
    }
  }
}
