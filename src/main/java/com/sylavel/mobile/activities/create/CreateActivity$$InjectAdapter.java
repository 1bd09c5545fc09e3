/*
 * Dagger binding for CreateActivity. attach requests the ApplicationConfiguration binding and the
 * members binding of ActivityBase, and getDependencies reports both as member-injection
 * dependencies. injectMembers sets the applicationConfiguration field and then lets the supertype
 * binding fill the inherited members. get constructs a new instance and injects it the same way.
 */
package com.sylavel.mobile.activities.create;

import com.sylavel.mobile.config.ApplicationConfiguration;
import com.sylavel.mobile.dependencies.ActivityBase;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CreateActivity$$InjectAdapter extends Binding<CreateActivity> implements Provider<CreateActivity>, MembersInjector<CreateActivity> {
  private Binding<ApplicationConfiguration> applicationConfiguration;
  private Binding<ActivityBase> supertype;

  public CreateActivity$$InjectAdapter() {
    super("com.sylavel.mobile.activities.create.CreateActivity", "members/com.sylavel.mobile.activities.create.CreateActivity", false, CreateActivity.class);
  }

  /**
   * Must run before get or injectMembers, since both read the bindings assigned here.
   */
  @Override
  public void attach(Linker linker) {
    applicationConfiguration = (Binding<ApplicationConfiguration>) linker.requestBinding("com.sylavel.mobile.config.ApplicationConfiguration", CreateActivity.class, getClass().getClassLoader());
    supertype = (Binding<ActivityBase>) linker.requestBinding("members/com.sylavel.mobile.dependencies.ActivityBase", CreateActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(applicationConfiguration);
    injectMembersBindings.add(supertype);
  }

  @Override
  public CreateActivity get() {
    CreateActivity result = new CreateActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CreateActivity object) {
    // Field injection needs applicationConfiguration to be non-private, as it is declared in
    // CreateActivity.
    object.applicationConfiguration = applicationConfiguration.get();
    supertype.injectMembers(object);
  }

}
