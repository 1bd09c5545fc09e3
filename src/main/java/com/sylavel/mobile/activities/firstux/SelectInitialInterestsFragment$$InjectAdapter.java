/*
 * Dagger binding that constructs SelectInitialInterestsFragment and injects its
 * ApplicationConfiguration and SylavelLorbelixTracker fields. attach looks up those two bindings
 * plus the members binding of SelectInterestsFragment. injectMembers sets the subclass fields,
 * then delegates to that superclass binding for the inherited ones. get builds the fragment with
 * its no-argument constructor and injects it. attach has to run first, because get and
 * injectMembers read the bindings it stores.
 */
package com.sylavel.mobile.activities.firstux;

import com.sylavel.mobile.activities.main.SelectInterestsFragment;
import com.sylavel.mobile.config.ApplicationConfiguration;
import com.sylavel.mobile.lorbelix.SylavelLorbelixTracker;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link Binding Binding} implementation which learns how to inject
 * instances of type {@code SelectInitialInterestsFragment}. Instances are be created
 * by the runtime.
 * <p>
 * This class was created by the Dependency Injector.
 * </p>
 * @see SelectInitialInterestsFragment
 */
public final class SelectInitialInterestsFragment$$InjectAdapter extends Binding<SelectInitialInterestsFragment> implements Provider<SelectInitialInterestsFragment>, MembersInjector<SelectInitialInterestsFragment> {
private Binding<ApplicationConfiguration> applicationConfiguration;
private Binding<SylavelLorbelixTracker> lorbelixTracker;
private Binding<SelectInterestsFragment> supertype;

public SelectInitialInterestsFragment$$InjectAdapter() {
// The false makes this binding non-singleton, so every call to get returns a new fragment.
super("com.sylavel.mobile.activities.firstux.SelectInitialInterestsFragment", "members/com.sylavel.mobile.activities.firstux.SelectInitialInterestsFragment", false, SelectInitialInterestsFragment.class);
}

@Override
public void attach(Linker linker) {
    applicationConfiguration = (Binding<ApplicationConfiguration>)linker.requestBinding("com.sylavel.mobile.config.ApplicationConfiguration", SelectInitialInterestsFragment.class, getClass().getClassLoader());
    lorbelixTracker = (Binding<SylavelLorbelixTracker>)linker.requestBinding("com.sylavel.mobile.lorbelix.SylavelLorbelixTracker", SelectInitialInterestsFragment.class, getClass().getClassLoader());
    // Requests only the superclass members binding. The false and true arguments drop the need for
    // it to have injected fields and mark it as a library binding.
    supertype = (Binding<SelectInterestsFragment>)linker.requestBinding("members/com.sylavel.mobile.activities.main.SelectInterestsFragment", SelectInitialInterestsFragment.class, getClass().getClassLoader(), false, true);
}

@Override
@SuppressWarnings("all")
public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go into injectMembersBindings and getBindings stays empty, because construction
    // takes no injected arguments.
    injectMembersBindings.add(applicationConfiguration);
    injectMembersBindings.add(lorbelixTracker);
    injectMembersBindings.add(supertype);
}

@Override
public SelectInitialInterestsFragment get() {
    SelectInitialInterestsFragment result = new SelectInitialInterestsFragment();
    injectMembers(result);
    return result;
}

@Override
public void injectMembers(SelectInitialInterestsFragment object) {
    object.applicationConfiguration = applicationConfiguration.get();
    object.lorbelixTracker = lorbelixTracker.get();
    // Superclass fields are injected last, on the same instance.
    supertype.injectMembers(object);
}

}
