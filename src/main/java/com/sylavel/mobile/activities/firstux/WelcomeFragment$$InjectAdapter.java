/*
 * A Dagger binding that builds WelcomeFragment objects and fills their injected fields. attach
 * must run first, because it looks up the tracker, configuration and FragmentBase bindings by key
 * through the Linker. getDependencies then reports all three as member dependencies. get calls the
 * no-argument constructor and then injectMembers, which sets the two fields and hands the same
 * object to the superclass binding.
 */
package com.sylavel.mobile.activities.firstux;

import com.sylavel.mobile.config.ApplicationConfiguration;
import com.sylavel.mobile.dependencies.FragmentBase;
import com.sylavel.mobile.lorbelix.SylavelLorbelixTracker;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class WelcomeFragment$$InjectAdapter extends Binding<WelcomeFragment>
        implements Provider<WelcomeFragment>, MembersInjector<WelcomeFragment> {
    private Binding<SylavelLorbelixTracker> lorbelixTracker;
    private Binding<ApplicationConfiguration> applicationConfiguration;
    private Binding<FragmentBase> supertype;

    public WelcomeFragment$$InjectAdapter() {
        // The first key serves requests for WelcomeFragment itself and the "members/" key serves
        // injection into an existing instance, so one adapter covers both.
        super("com.sylavel.mobile.activities.firstux.WelcomeFragment", "members/com.sylavel.mobile.activities.firstux.WelcomeFragment", false, WelcomeFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        lorbelixTracker = (Binding<SylavelLorbelixTracker>) linker.requestBinding("com.sylavel.mobile.lorbelix.SylavelLorbelixTracker", WelcomeFragment.class, getClass().getClassLoader());
        applicationConfiguration = (Binding<ApplicationConfiguration>) linker.requestBinding("com.sylavel.mobile.config.ApplicationConfiguration", WelcomeFragment.class, getClass().getClassLoader());
        // The "members/" prefix asks for FragmentBase's field injector rather than a provider, so
        // fields declared in the superclass are also filled.
        supertype = (Binding<FragmentBase>) linker.requestBinding("members/com.sylavel.mobile.dependencies.FragmentBase", WelcomeFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three go into the member set and none into getBindings, because construction needs
        // no injected arguments.
        injectMembersBindings.add(lorbelixTracker);
        injectMembersBindings.add(applicationConfiguration);
        injectMembersBindings.add(supertype);
    }

    @Override
    public WelcomeFragment get() {
        WelcomeFragment result = new WelcomeFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(WelcomeFragment object) {
        object.lorbelixTracker = lorbelixTracker.get();
        object.applicationConfiguration = applicationConfiguration.get();
        // The superclass binding runs after this class's own two fields are set.
        supertype.injectMembers(object);
    }

}
