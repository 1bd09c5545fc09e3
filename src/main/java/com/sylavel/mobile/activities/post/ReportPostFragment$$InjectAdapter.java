package com.sylavel.mobile.activities.post;

import com.sylavel.mobile.api.SylavelApiService;
import com.sylavel.mobile.dependencies.FragmentBase;
import com.sylavel.mobile.lorbelix.SylavelLorbelixTracker;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object's dependencies. When linking, the {@link Binding#injectMembers}
 * will be invoked to inject dependencies into this object's members fields. Although it is a linked
 * binding, these objects are not directly injected.
 *
 * <p>Similarly, {@link Binding#attach} will be invoked to recursively link dependent bindings.
 *
 * <p>Do not statically reference any class listed as a dependency in an adapter even if the
 * reference appears to be benign. Otherwise the referenced classes will be loaded and static
 * linking will be performed on them.
 */
public final class ReportPostFragment$$InjectAdapter extends Binding<ReportPostFragment> implements Provider<ReportPostFragment>, MembersInjector<ReportPostFragment> {
  /**
   * These are filled in by attach, which must run before get or injectMembers is called.
   */
  private Binding<SylavelLorbelixTracker> lorbelixTracker;
  private Binding<SylavelApiService> sylavelApiService;
  private Binding<FragmentBase> supertype;

  public ReportPostFragment$$InjectAdapter() {
    // The keys must match the fully qualified class name. The false flag marks the binding as not
    // a singleton, so every get builds a new fragment.
    super("com.sylavel.mobile.activities.post.ReportPostFragment", "members/com.sylavel.mobile.activities.post.ReportPostFragment", false, ReportPostFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    lorbelixTracker = (Binding<SylavelLorbelixTracker>) linker.requestBinding("com.sylavel.mobile.lorbelix.SylavelLorbelixTracker", ReportPostFragment.class, getClass().getClassLoader());
    sylavelApiService = (Binding<SylavelApiService>) linker.requestBinding("com.sylavel.mobile.api.SylavelApiService", ReportPostFragment.class, getClass().getClassLoader());
    // The members/ key injects FragmentBase's fields into this object rather than providing a
    // separate FragmentBase instance.
    supertype = (Binding<FragmentBase>) linker.requestBinding("members/com.sylavel.mobile.dependencies.FragmentBase", ReportPostFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(lorbelixTracker);
    injectMembersBindings.add(sylavelApiService);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-injected instance of this binding.
   */
  @Override
  public ReportPostFragment get() {
    // Built with the public no-arg constructor, so no arguments bundle is set and postId stays 0
    // until arguments are supplied.
    ReportPostFragment result = new ReportPostFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * recursively.
   */
  @Override
  public void injectMembers(ReportPostFragment object) {
    object.lorbelixTracker = lorbelixTracker.get();
    object.sylavelApiService = sylavelApiService.get();
    // Fills this class's own fields first, then the superclass's, so every @Inject field in the
    // chain is set.
    supertype.injectMembers(object);
  }

}
