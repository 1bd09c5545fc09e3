/*
 * Lets the Dagger object graph fill ActivityBase's bus field. attach looks up the Bus binding
 * through the linker, getDependencies reports it as a member-injection dependency, and
 * injectMembers copies bus.get() into the field.
 */
package com.sylavel.mobile.dependencies;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ActivityBase$$InjectAdapter extends Binding<ActivityBase> implements MembersInjector<ActivityBase> {
  private Binding<Bus> bus;

  public ActivityBase$$InjectAdapter() {
    // A null provide key makes this binding inject members into existing instances only, never
    // constructing one, which suits an abstract class.
    super(null, "members/com.sylavel.mobile.dependencies.ActivityBase", false, ActivityBase.class);
  }

  @Override
  public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ActivityBase.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bus);
  }

  @Override
  public void injectMembers(ActivityBase object) {
    object.bus = bus.get();
  }

}
