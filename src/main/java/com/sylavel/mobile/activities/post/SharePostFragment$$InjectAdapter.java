/*
 * Dagger binding that builds SharePostFragment instances and fills their injected fields. The
 * linker calls attach first to resolve bindings for the API service, the tracker and the
 * FragmentBase members, and getDependencies then reports them. get and injectMembers can only run
 * after attach, since the three binding fields stay null until then. get uses the no-argument
 * constructor and then hands the new fragment to injectMembers.
 */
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
 * A binding is a collection of callbacks for methods injecting dependencies into a SharePostFragment, as well as its
 * parent (if any). This binding cannot inject into a SharePostFragment's superclass; that superclass must have an
 * injection binding of its own.
 */
public final class SharePostFragment$$InjectAdapter extends Binding<SharePostFragment> implements Provider<SharePostFragment>, MembersInjector<SharePostFragment> {
  private Binding<SylavelApiService> sylavelApiService;
  private Binding<SylavelLorbelixTracker> sylavelLorbelixTracker;
  private Binding<FragmentBase> supertype;

  public SharePostFragment$$InjectAdapter() {
    // The false flag marks this binding as not a singleton, so every get call returns a new
    // fragment.
    super("com.sylavel.mobile.activities.post.SharePostFragment", "members/com.sylavel.mobile.activities.post.SharePostFragment", false, com.sylavel.mobile.activities.post.SharePostFragment.class);
  }

  @Override public void attach(Linker linker) {
    sylavelApiService = (Binding<SylavelApiService>) linker.requestBinding("com.sylavel.mobile.api.SylavelApiService", com.sylavel.mobile.activities.post.SharePostFragment.class, getClass().getClassLoader());
    sylavelLorbelixTracker = (Binding<SylavelLorbelixTracker>) linker.requestBinding("com.sylavel.mobile.lorbelix.SylavelLorbelixTracker", com.sylavel.mobile.activities.post.SharePostFragment.class, getClass().getClassLoader());
    // Requested under the members key of FragmentBase, so only its field injection is reused and
    // not its construction.
    supertype = (Binding<FragmentBase>) linker.requestBinding("members/com.sylavel.mobile.dependencies.FragmentBase", com.sylavel.mobile.activities.post.SharePostFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go into the members-injection set because the fragment receives them as fields;
    // its constructor takes no injected parameters.
    injectMembersBindings.add(sylavelApiService);
    injectMembersBindings.add(sylavelLorbelixTracker);
    injectMembersBindings.add(supertype);
  }

  @Override public com.sylavel.mobile.activities.post.SharePostFragment get() {
    com.sylavel.mobile.activities.post.SharePostFragment result = new com.sylavel.mobile.activities.post.SharePostFragment();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(com.sylavel.mobile.activities.post.SharePostFragment object) {
    object.sylavelApiService = sylavelApiService.get();
    object.sylavelLorbelixTracker = sylavelLorbelixTracker.get();
    // Superclass fields are filled after this class's own two fields.
    supertype.injectMembers(object);
  }

}
