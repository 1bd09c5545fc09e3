/*
 * Dagger binding that builds a SelectInterestsFragment and injects its fields. The Linker calls
 * attach first to resolve SylavelApiService, SylavelLorbelixTracker and ApplicationConfiguration,
 * plus the members injector of FragmentBase. getDependencies reports those four bindings as
 * members-injection dependencies. get constructs the fragment with its no-arg constructor and
 * passes it to injectMembers. injectMembers assigns the three fields and then delegates to the
 * superclass binding, so attach must have run before either call.
 */
package com.sylavel.mobile.activities.main;

import com.sylavel.mobile.api.SylavelApiService;
import com.sylavel.mobile.config.ApplicationConfiguration;
import com.sylavel.mobile.dependencies.FragmentBase;
import com.sylavel.mobile.lorbelix.SylavelLorbelixTracker;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binding for injecting dependencies into this class.
 */
public final class SelectInterestsFragment$$InjectAdapter extends Binding<SelectInterestsFragment> implements Provider<SelectInterestsFragment>, MembersInjector<SelectInterestsFragment> {

    private Binding<SylavelApiService> sylavelApiService;
    private Binding<SylavelLorbelixTracker> sylavelLorbelixTracker;
    private Binding<ApplicationConfiguration> applicationConfiguration;
    private Binding<FragmentBase> supertype;

    public SelectInterestsFragment$$InjectAdapter() {
        // The arguments are the provider key, the members key, a non-singleton flag and the bound
        // class, so each get builds a new instance.
        super("com.sylavel.mobile.activities.main.SelectInterestsFragment", "members/com.sylavel.mobile.activities.main.SelectInterestsFragment", false, SelectInterestsFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        this.sylavelApiService = (Binding<SylavelApiService>)linker.requestBinding("com.sylavel.mobile.api.SylavelApiService", SelectInterestsFragment.class, getClass().getClassLoader());
        this.sylavelLorbelixTracker = (Binding<SylavelLorbelixTracker>)linker.requestBinding("com.sylavel.mobile.lorbelix.SylavelLorbelixTracker", SelectInterestsFragment.class, getClass().getClassLoader());
        this.applicationConfiguration = (Binding<ApplicationConfiguration>)linker.requestBinding("com.sylavel.mobile.config.ApplicationConfiguration", SelectInterestsFragment.class, getClass().getClassLoader());
        // The "members/" key asks for the members injector of FragmentBase, used only to fill
        // inherited fields.
        this.supertype = (Binding<FragmentBase>)linker.requestBinding("members/com.sylavel.mobile.dependencies.FragmentBase", SelectInterestsFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Nothing is added to getBindings, because the no-arg constructor needs no bindings; all
        // four are used only for field injection.
        injectMembersBindings.add(this.sylavelApiService);
        injectMembersBindings.add(this.sylavelLorbelixTracker);
        injectMembersBindings.add(this.applicationConfiguration);
        injectMembersBindings.add(this.supertype);
    }

    @Override
    public SelectInterestsFragment get() {
        SelectInterestsFragment result = new SelectInterestsFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(SelectInterestsFragment object) {
        object.sylavelApiService = this.sylavelApiService.get();
        object.sylavelLorbelixTracker = this.sylavelLorbelixTracker.get();
        object.applicationConfiguration = this.applicationConfiguration.get();
        // The superclass fields are injected last, after this class's own three.
        this.supertype.injectMembers(object);
    }

}
