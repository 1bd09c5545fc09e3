/*
 * Dagger binding that creates FeedFragment instances and fills their injected fields. attach
 * resolves one binding for each field, plus a members binding for FragmentBase. getDependencies
 * reports all of these as members-injection dependencies. get calls the no-argument constructor
 * and then injectMembers, which copies each binding's value into the matching package-private
 * field and then lets the FragmentBase binding fill the inherited fields. attach must run before
 * get or injectMembers, because the binding fields stay null until it does.
 */
package com.sylavel.mobile.activities.main;

import com.google.gson.Gson;
import com.sylavel.mobile.api.SylavelApiService;
import com.sylavel.mobile.config.ApplicationConfiguration;
import com.sylavel.mobile.dependencies.DiskLruCacheWrapper;
import com.sylavel.mobile.dependencies.FragmentBase;
import com.sylavel.mobile.lorbelix.SylavelLorbelixTracker;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class FeedFragment$$InjectAdapter extends Binding<FeedFragment> implements Provider<FeedFragment>, MembersInjector<FeedFragment> {
	private Binding<Gson> gson;
	private Binding<ApplicationConfiguration> applicationConfiguration;
	private Binding<DiskLruCacheWrapper> diskLruCache;
	private Binding<SylavelApiService> sylavelApiService;
	private Binding<SylavelLorbelixTracker> sylavelLorbelixTracker;
	/**
	 * Binding for the superclass's own injected members, so fields declared in FragmentBase are
	 * filled as well.
	 */
	private Binding<FragmentBase> supertype;

	public FeedFragment$$InjectAdapter() {
		// The provide key is the class name and the members key carries the "members/" prefix.
		// Passing false as the singleton flag means each get builds a new fragment.
		super("com.sylavel.mobile.activities.main.FeedFragment", "members/com.sylavel.mobile.activities.main.FeedFragment", false, FeedFragment.class);
	}

	@Override
	public void attach(Linker linker) {
		gson = (Binding<Gson>)linker.requestBinding("com.google.gson.Gson", FeedFragment.class, getClass().getClassLoader());
		applicationConfiguration = (Binding<ApplicationConfiguration>)linker.requestBinding("com.sylavel.mobile.config.ApplicationConfiguration", FeedFragment.class, getClass().getClassLoader());
		diskLruCache = (Binding<DiskLruCacheWrapper>)linker.requestBinding("com.sylavel.mobile.dependencies.DiskLruCacheWrapper", FeedFragment.class, getClass().getClassLoader());
		sylavelApiService = (Binding<SylavelApiService>)linker.requestBinding("com.sylavel.mobile.api.SylavelApiService", FeedFragment.class, getClass().getClassLoader());
		sylavelLorbelixTracker = (Binding<SylavelLorbelixTracker>)linker.requestBinding("com.sylavel.mobile.lorbelix.SylavelLorbelixTracker", FeedFragment.class, getClass().getClassLoader());
		// The "members/" key requests only field injection for FragmentBase, not a way to
		// construct one.
		supertype = (Binding<FragmentBase>)linker.requestBinding("members/com.sylavel.mobile.dependencies.FragmentBase", FeedFragment.class, getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(gson);
		injectMembersBindings.add(applicationConfiguration);
		injectMembersBindings.add(diskLruCache);
		injectMembersBindings.add(sylavelApiService);
		injectMembersBindings.add(sylavelLorbelixTracker);
		injectMembersBindings.add(supertype);
	}

	@Override
	public FeedFragment get() {
		FeedFragment result = new FeedFragment();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(FeedFragment object) {
		object.gson = gson.get();
		object.applicationConfiguration = applicationConfiguration.get();
		object.diskLruCache = diskLruCache.get();
		object.sylavelApiService = sylavelApiService.get();
		object.sylavelLorbelixTracker = sylavelLorbelixTracker.get();
		// The inherited fields are filled after this class's own five fields.
		supertype.injectMembers(object);
	}

}
