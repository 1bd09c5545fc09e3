/*
 * Builds and injects MainActivity for Dagger. attach looks up bindings for the configuration, the
 * tracker, the disk cache wrapper and ActivityBase's member injector. getDependencies reports all
 * four as members-injection dependencies. injectMembers sets the three fields and then hands off
 * to the superclass injector.
 */
package com.sylavel.mobile.activities.main;

import com.sylavel.mobile.config.ApplicationConfiguration;
import com.sylavel.mobile.dependencies.ActivityBase;
import com.sylavel.mobile.dependencies.DiskLruCacheWrapper;
import com.sylavel.mobile.lorbelix.SylavelLorbelixTracker;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Adapter used to handle dependency injection in the {@link MainActivity}
 */
public final class MainActivity$$InjectAdapter extends Binding<MainActivity> implements Provider<MainActivity>, MembersInjector<MainActivity> {
	private Binding<ApplicationConfiguration> applicationConfiguration;
	private Binding<SylavelLorbelixTracker> lorbelixTracker;
	private Binding<DiskLruCacheWrapper> diskLruCache;
	private Binding<ActivityBase> supertype;

	public MainActivity$$InjectAdapter() {
		super("com.sylavel.mobile.activities.main.MainActivity", "members/com.sylavel.mobile.activities.main.MainActivity", false, MainActivity.class);
	}

	@Override
	public void attach(Linker linker) {
		applicationConfiguration = (Binding<ApplicationConfiguration>) linker.requestBinding("com.sylavel.mobile.config.ApplicationConfiguration", MainActivity.class, getClass().getClassLoader());
		lorbelixTracker = (Binding<SylavelLorbelixTracker>) linker.requestBinding("com.sylavel.mobile.lorbelix.SylavelLorbelixTracker", MainActivity.class, getClass().getClassLoader());
		diskLruCache = (Binding<DiskLruCacheWrapper>) linker.requestBinding("com.sylavel.mobile.dependencies.DiskLruCacheWrapper", MainActivity.class, getClass().getClassLoader());
		// Requested under the members key because only ActivityBase's field injection is wanted.
		// The binding is never asked to construct an ActivityBase.
		supertype = (Binding<ActivityBase>) linker.requestBinding("members/com.sylavel.mobile.dependencies.ActivityBase", MainActivity.class, getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(applicationConfiguration);
		injectMembersBindings.add(lorbelixTracker);
		injectMembersBindings.add(diskLruCache);
		injectMembersBindings.add(supertype);
	}

	@Override
	public MainActivity get() {
		// Built with the no-argument constructor, which is why no dependency is added to the get
		// set.
		MainActivity result = new MainActivity();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(MainActivity object) {
		object.applicationConfiguration = applicationConfiguration.get();
		object.lorbelixTracker = lorbelixTracker.get();
		object.diskLruCache = diskLruCache.get();
		// Runs last, so the superclass's fields are filled after this class's three.
		supertype.injectMembers(object);
	}
}
