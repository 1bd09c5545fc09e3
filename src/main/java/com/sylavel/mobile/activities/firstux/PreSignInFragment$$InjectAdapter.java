/*
 * Dagger binding that builds and member-injects PreSignInFragment. attach resolves the
 * ApplicationConfiguration binding and the members binding of FragmentBase. get creates the
 * fragment with its no-argument constructor and then runs injectMembers, which fills the subclass
 * field and passes the same object to the superclass binding. attach must run before get or
 * injectMembers, because both read the bindings it stores.
 */
package com.sylavel.mobile.activities.firstux;

import com.sylavel.mobile.config.ApplicationConfiguration;
import com.sylavel.mobile.dependencies.FragmentBase;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link Binding Binding} implementation which learns how to inject
 * instances of type {@code PreSignInFragment}. Instances are be created
 * by the runtime.
 * <p>
 * This class was created by the Dependency Injector.
 * </p>
 * @see PreSignInFragment
 */
public final class PreSignInFragment$$InjectAdapter extends Binding<PreSignInFragment> implements Provider<PreSignInFragment>, MembersInjector<PreSignInFragment> {
private Binding<ApplicationConfiguration> applicationConfiguration;
private Binding<FragmentBase> supertype;

public PreSignInFragment$$InjectAdapter() {
// Registers the provide key and the "members/" key for the type. The false makes the binding
// non-singleton, so each call to get returns a new fragment.
super("com.sylavel.mobile.activities.firstux.PreSignInFragment", "members/com.sylavel.mobile.activities.firstux.PreSignInFragment", false, PreSignInFragment.class);
}

@Override
public void attach(Linker linker) {
    applicationConfiguration = (Binding<ApplicationConfiguration>)linker.requestBinding("com.sylavel.mobile.config.ApplicationConfiguration", PreSignInFragment.class, getClass().getClassLoader());
    // Asks only for the members binding of FragmentBase. The trailing false and true drop the need
    // for it to have injected fields and mark it as a library binding.
    supertype = (Binding<FragmentBase>)linker.requestBinding("members/com.sylavel.mobile.dependencies.FragmentBase", PreSignInFragment.class, getClass().getClassLoader(), false, true);
}

@Override
@SuppressWarnings("all")
public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only members bindings are reported, since get builds the object with a constructor that
    // takes no injected arguments.
    injectMembersBindings.add(applicationConfiguration);
    injectMembersBindings.add(supertype);
}

@Override
public PreSignInFragment get() {
    PreSignInFragment result = new PreSignInFragment();
    injectMembers(result);
    return result;
}

@Override
public void injectMembers(PreSignInFragment object) {
    object.applicationConfiguration = applicationConfiguration.get();
    // Fields declared on FragmentBase are injected after the subclass field, on the same instance.
    supertype.injectMembers(object);
}

}
