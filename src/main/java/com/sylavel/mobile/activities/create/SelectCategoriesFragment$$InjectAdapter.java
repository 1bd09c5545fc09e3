package com.sylavel.mobile.activities.create;

import com.sylavel.mobile.api.SylavelApiService;
import com.sylavel.mobile.config.ApplicationConfiguration;
import com.sylavel.mobile.dependencies.FragmentBase;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding that creates instances of {@link com.sylavel.mobile.activities.create.SelectCategoriesFragment}
 * and performs field and method injections for it.
 */
public final class SelectCategoriesFragment$$InjectAdapter
    extends Binding<SelectCategoriesFragment>
        implements Provider<SelectCategoriesFragment>, MembersInjector<SelectCategoriesFragment> {
  private Binding<SylavelApiService> sylavelApiService;
  private Binding<ApplicationConfiguration> applicationConfiguration;
  private Binding<FragmentBase> supertype;

  /**
   * The second key carries the "members/" prefix, the same form used to request FragmentBase's
   * members in attach.
   */
  public SelectCategoriesFragment$$InjectAdapter() {
    super("com.sylavel.mobile.activities.create.SelectCategoriesFragment", "members/com.sylavel.mobile.activities.create.SelectCategoriesFragment", false,
    SelectCategoriesFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    sylavelApiService = (Binding<SylavelApiService>) linker.requestBinding("com.sylavel.mobile.api.SylavelApiService", SelectCategoriesFragment.class, getClass().getClassLoader());
    applicationConfiguration = (Binding<ApplicationConfiguration>) linker.requestBinding("com.sylavel.mobile.config.ApplicationConfiguration", SelectCategoriesFragment.class, getClass().getClassLoader());
    // The supertype binding injects the fields FragmentBase declares; it is requested under its
    // "members/" key.
    supertype = (Binding<FragmentBase>) linker.requestBinding("members/com.sylavel.mobile.dependencies.FragmentBase", SelectCategoriesFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally retrieve a list of transitive field, constructor, and method bindings. It is
   * only safe to invoke this method from {@link Binding#getDependencies}. Invoking
   * this method from {@link Binding#attach} or {@link Binding#get}
   * may return an incomplete listing.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three bindings are members-injection dependencies; nothing is passed to the constructor.
    injectMembersBindings.add(sylavelApiService);
    injectMembersBindings.add(applicationConfiguration);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns an instance of {@link com.sylavel.mobile.activities.create.SelectCategoriesFragment}.
   */
  @Override
  public SelectCategoriesFragment get() {
    SelectCategoriesFragment result = new SelectCategoriesFragment();
    // Fields are set only after the constructor returns, so they are still null inside it.
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@link javax.inject.Inject @Inject} annotated
   * fields and methods in the given instance, as well as any
   * supertypes.
   */
  @Override
  public void injectMembers(SelectCategoriesFragment object) {
    object.sylavelApiService = sylavelApiService.get();
    object.applicationConfiguration = applicationConfiguration.get();
    // Superclass members are injected after this class's two fields.
    supertype.injectMembers(object);
  }

}
