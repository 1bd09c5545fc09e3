/*
 * Dagger binding that builds a PostDetailFragment and fills its @Inject fields. attach must run
 * first: it asks the Linker for the bindings of the API service, Gson, the tracker, the
 * configuration and FragmentBase's members. get and injectMembers then read from those bindings.
 * getDependencies reports them all as member-injection dependencies, so the graph can check them.
 */
package com.sylavel.mobile.activities.post;

import com.google.gson.Gson;
import com.sylavel.mobile.api.SylavelApiService;
import com.sylavel.mobile.config.ApplicationConfiguration;
import com.sylavel.mobile.dependencies.FragmentBase;
import com.sylavel.mobile.lorbelix.SylavelLorbelixTracker;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<PostDetailFragment>} implementation which injects
 * the members of PostDetailFragment marked with {@code @Inject}.
 */
public final class PostDetailFragment$$InjectAdapter extends Binding<PostDetailFragment> implements Provider<PostDetailFragment>, MembersInjector<PostDetailFragment> {
  private Binding<SylavelApiService> sylavelApiService;
  private Binding<Gson> gson;
  private Binding<SylavelLorbelixTracker> lorbelix;
  private Binding<ApplicationConfiguration> applicationConfiguration;
  private Binding<FragmentBase> supertype;

  /**
   * Registers both the provide key and the members key for PostDetailFragment; the false flag
   * marks the binding as not a singleton, so each get builds a new fragment.
   */
  public PostDetailFragment$$InjectAdapter() {
    super("com.sylavel.mobile.activities.post.PostDetailFragment", "members/com.sylavel.mobile.activities.post.PostDetailFragment", false, PostDetailFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // Every binding is requested on behalf of PostDetailFragment and loaded with this adapter's
    // class loader; the fields stay null until attach runs.
    sylavelApiService = (Binding<SylavelApiService>) linker.requestBinding("com.sylavel.mobile.api.SylavelApiService", PostDetailFragment.class, getClass().getClassLoader());
    gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", PostDetailFragment.class, getClass().getClassLoader());
    lorbelix = (Binding<SylavelLorbelixTracker>) linker.requestBinding("com.sylavel.mobile.lorbelix.SylavelLorbelixTracker", PostDetailFragment.class, getClass().getClassLoader());
    applicationConfiguration = (Binding<ApplicationConfiguration>) linker.requestBinding("com.sylavel.mobile.config.ApplicationConfiguration", PostDetailFragment.class, getClass().getClassLoader());
    // FragmentBase is requested by its members key, so this binding injects the superclass fields
    // into an existing object rather than constructing one.
    supertype = (Binding<FragmentBase>) linker.requestBinding("members/com.sylavel.mobile.dependencies.FragmentBase", PostDetailFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to gather all dependencies of this binding.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(sylavelApiService);
    injectMembersBindings.add(gson);
    injectMembersBindings.add(lorbelix);
    injectMembersBindings.add(applicationConfiguration);
    injectMembersBindings.add(supertype);
  }

  /**
   * Builds the fragment with its no-argument constructor and then injects it, so the result
   * already has every dependency set.
   */
  @Override public PostDetailFragment get() {
    PostDetailFragment result = new PostDetailFragment();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(PostDetailFragment object) {
    object.sylavelApiService = sylavelApiService.get();
    object.gson = gson.get();
    object.lorbelix = lorbelix.get();
    object.applicationConfiguration = applicationConfiguration.get();
    // Own fields are set first, then the FragmentBase fields are filled through the supertype
    // binding.
    supertype.injectMembers(object);
  }

}
