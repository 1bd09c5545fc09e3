/*
 * Dagger 1 binding for PollFragment. attach asks the Linker for the bindings of SylavelApiService,
 * Gson and the members of FragmentBase. get builds the fragment with its no-argument constructor
 * and passes it to injectMembers, which sets the two injected fields and then hands the object to
 * the supertype binding.
 */
package com.sylavel.mobile.activities.post;

import com.google.gson.Gson;
import com.sylavel.mobile.api.SylavelApiService;
import com.sylavel.mobile.dependencies.FragmentBase;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that builds PollFragment and fills its sylavelApiService and gson fields.
 * FragmentBase's own members are then injected by the supertype binding.
 */
public final class PollFragment$$InjectAdapter extends Binding<PollFragment>
    implements Provider<PollFragment>, MembersInjector<PollFragment> {
  private Binding<SylavelApiService> sylavelApiService;
  private Binding<Gson> gson;
  private Binding<FragmentBase> supertype;

  public PollFragment$$InjectAdapter() {
    // The provide key is the class name and the members key is that name prefixed with members/;
    // false marks the binding as not a singleton.
    super("com.sylavel.mobile.activities.post.PollFragment",
        "members/com.sylavel.mobile.activities.post.PollFragment", false, PollFragment.class);
  }

  @Override public void attach(Linker linker) {
    sylavelApiService = (Binding<SylavelApiService>) linker.requestBinding(
        "com.sylavel.mobile.api.SylavelApiService", PollFragment.class, getClass().getClassLoader());
    gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", PollFragment.class,
        getClass().getClassLoader());
    // FragmentBase is requested by its members key because only field injection into the existing
    // object is needed, not construction.
    supertype = (Binding<FragmentBase>) linker.requestBinding(
        "members/com.sylavel.mobile.dependencies.FragmentBase", PollFragment.class,
        getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    // All three go into the members-injection set; getBindings is left empty because the
    // constructor takes no arguments.
    injectMembersBindings.add(sylavelApiService);
    injectMembersBindings.add(gson);
    injectMembersBindings.add(supertype);
  }

  @Override public PollFragment get() {
    PollFragment result = new PollFragment();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(PollFragment object) {
    object.sylavelApiService = sylavelApiService.get();
    object.gson = gson.get();
    // Runs after this class's own fields are set, so FragmentBase's fields are filled last.
    supertype.injectMembers(object);
  }
}
