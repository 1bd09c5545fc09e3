package com.sylavel.mobile.activities.firstux;

import com.sylavel.mobile.api.SylavelApiService;
import com.sylavel.mobile.config.ApplicationConfiguration;
import com.sylavel.mobile.dependencies.FragmentBase;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding that creates instances of {@link com.sylavel.mobile.activities.firstux.CreateUsernameFragment}
 * and performs field and method injections for it.
 */
public final class CreateUsernameFragment$$InjectAdapter extends Binding<CreateUsernameFragment>
    implements Provider<CreateUsernameFragment>, MembersInjector<CreateUsernameFragment> {
  private Binding<SylavelApiService> sylavelApiService;
  private Binding<ApplicationConfiguration> applicationConfiguration;
  private Binding<FragmentBase> supertype;

  /**
   * The "members/" key names the binding that injects members into an existing instance.
   */
  public CreateUsernameFragment$$InjectAdapter() {
    super("com.sylavel.mobile.activities.firstux.CreateUsernameFragment", "members/com.sylavel.mobile.activities.firstux.CreateUsernameFragment", false,
    CreateUsernameFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    sylavelApiService = (Binding<SylavelApiService>) linker.requestBinding("com.sylavel.mobile.api.SylavelApiService", CreateUsernameFragment.class, getClass().getClassLoader());
    applicationConfiguration = (Binding<ApplicationConfiguration>) linker.requestBinding("com.sylavel.mobile.config.ApplicationConfiguration", CreateUsernameFragment.class, getClass().getClassLoader());
    // FragmentBase's members are injected through this supertype binding.
    supertype = (Binding<FragmentBase>) linker.requestBinding("members/com.sylavel.mobile.dependencies.FragmentBase", CreateUsernameFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally retrieve a list of transitive field, constructor, and method bindings. It is
   * only safe to invoke this method from {@link Binding#getDependencies}. Invoking
   * this method from {@link Binding#attach} or {@link Binding#get}
   * may return an incomplete listing.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only members-injection dependencies are reported, since the constructor takes no arguments.
    injectMembersBindings.add(sylavelApiService);
    injectMembersBindings.add(applicationConfiguration);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns an instance of {@link com.sylavel.mobile.activities.firstux.CreateUsernameFragment}.
   */
  @Override
  public CreateUsernameFragment get() {
    CreateUsernameFragment result = new CreateUsernameFragment();
    // Injection follows construction, so the @Inject fields are null while the constructor runs.
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@link javax.inject.Inject @Inject} annotated
   * fields and methods in the given instance, as well as any
   * supertypes.
   */
  @Override
  public void injectMembers(CreateUsernameFragment object) {
    object.sylavelApiService = sylavelApiService.get();
    object.applicationConfiguration = applicationConfiguration.get();
    // The superclass's members are injected last, after the two fields of this class.
    supertype.injectMembers(object);
  }

}
