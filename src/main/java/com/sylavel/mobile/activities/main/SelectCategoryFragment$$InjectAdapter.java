/*
 * Dagger binding that both builds a SelectCategoryFragment and fills its injected fields. The
 * Linker calls attach first to resolve bindings for ApplicationConfiguration, SylavelApiService
 * and the members injector of FragmentBase. getDependencies then reports all three to the graph.
 * get creates the fragment through its no-arg constructor and hands it to injectMembers.
 * injectMembers sets this class's two fields and then lets the FragmentBase binding fill the
 * inherited ones, so it only works after attach has set the binding fields.
 */
package com.sylavel.mobile.activities.main;

import com.sylavel.mobile.api.SylavelApiService;
import com.sylavel.mobile.config.ApplicationConfiguration;
import com.sylavel.mobile.dependencies.FragmentBase;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binding for injecting dependencies into this class.
 */
public final class SelectCategoryFragment$$InjectAdapter extends Binding<SelectCategoryFragment> implements Provider<SelectCategoryFragment>, MembersInjector<SelectCategoryFragment> {

    private Binding<ApplicationConfiguration> applicationConfiguration;
    private Binding<SylavelApiService> sylavelApiService;
    private Binding<FragmentBase> supertype;

    public SelectCategoryFragment$$InjectAdapter() {
        // The arguments are the provider key, the members key, a non-singleton flag and the class
        // being bound, so each get call builds a fresh fragment.
        super("com.sylavel.mobile.activities.main.SelectCategoryFragment", "members/com.sylavel.mobile.activities.main.SelectCategoryFragment", false, SelectCategoryFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        this.applicationConfiguration = (Binding<ApplicationConfiguration>)linker.requestBinding("com.sylavel.mobile.config.ApplicationConfiguration", SelectCategoryFragment.class, getClass().getClassLoader());
        this.sylavelApiService = (Binding<SylavelApiService>)linker.requestBinding("com.sylavel.mobile.api.SylavelApiService", SelectCategoryFragment.class, getClass().getClassLoader());
        // The "members/" prefix requests FragmentBase's members injector instead of a provider for
        // it, because only its fields need filling.
        this.supertype = (Binding<FragmentBase>)linker.requestBinding("members/com.sylavel.mobile.dependencies.FragmentBase", SelectCategoryFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three go to the members-injection set and none to getBindings, because construction
        // needs no arguments and only the field assignments use these bindings.
        injectMembersBindings.add(this.applicationConfiguration);
        injectMembersBindings.add(this.sylavelApiService);
        injectMembersBindings.add(this.supertype);
    }

    @Override
    public SelectCategoryFragment get() {
        SelectCategoryFragment result = new SelectCategoryFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(SelectCategoryFragment object) {
        object.applicationConfiguration = this.applicationConfiguration.get();
        object.sylavelApiService = this.sylavelApiService.get();
        // The superclass members are filled after this class's own two fields.
        this.supertype.injectMembers(object);
    }

}
