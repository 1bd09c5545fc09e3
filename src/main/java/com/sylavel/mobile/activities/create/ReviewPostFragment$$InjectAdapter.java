/*
 * Dagger binding that builds ReviewPostFragment instances and fills in their injected fields.
 * attach resolves the two dependency bindings through the Linker, and it must run before get or
 * injectMembers use them. injectMembers sets the fragment's own configuration field, then passes
 * the object to the FragmentBase members binding so that inherited fields are injected too.
 */
package com.sylavel.mobile.activities.create;

import com.sylavel.mobile.config.ApplicationConfiguration;
import com.sylavel.mobile.dependencies.FragmentBase;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code ReviewPostFragment}.
 */
public final class ReviewPostFragment$$InjectAdapter extends Binding<ReviewPostFragment> implements Provider<ReviewPostFragment>, MembersInjector<ReviewPostFragment> {
  private Binding<ApplicationConfiguration> applicationConfiguration;
  private Binding<FragmentBase> supertype;

  public ReviewPostFragment$$InjectAdapter() {
    // Registers both the provides key and the members key for the fragment. The false flag marks
    // the binding as not a singleton, so each get call builds a new fragment.
    super("com.sylavel.mobile.activities.create.ReviewPostFragment", "members/com.sylavel.mobile.activities.create.ReviewPostFragment", false, ReviewPostFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    applicationConfiguration = (Binding<ApplicationConfiguration>) linker.requestBinding("com.sylavel.mobile.config.ApplicationConfiguration", ReviewPostFragment.class, getClass().getClassLoader());
    supertype = (Binding<FragmentBase>) linker.requestBinding("members/com.sylavel.mobile.dependencies.FragmentBase", ReviewPostFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies at run time.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are listed only as members-injection dependencies, because get needs nothing
    // for the no-argument constructor.
    injectMembersBindings.add(applicationConfiguration);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ReviewPostFragment get() {
    ReviewPostFragment result = new ReviewPostFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ReviewPostFragment object) {
    object.applicationConfiguration = applicationConfiguration.get();
    supertype.injectMembers(object);
  }
}
