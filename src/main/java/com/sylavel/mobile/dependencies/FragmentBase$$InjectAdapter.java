/*
 * Lets the Dagger graph fill FragmentBase's bus field: attach resolves the Bus binding,
 * getDependencies lists it, and injectMembers copies bus.get() into the field.
 */
package com.sylavel.mobile.dependencies;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class FragmentBase$$InjectAdapter extends Binding<FragmentBase> implements MembersInjector<FragmentBase> {
  private Binding<Bus> bus;

  public FragmentBase$$InjectAdapter() {
    // The null provide key makes this a member-only binding that never creates a FragmentBase
    // itself.
    super(null, "members/com.sylavel.mobile.dependencies.FragmentBase", false, FragmentBase.class);
  }

  @Override
  public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", FragmentBase.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bus);
  }

  @Override
  public void injectMembers(FragmentBase object) {
    object.bus = bus.get();
  }

}
