package com.sylavel.mobile.activities.firstux;

import com.sylavel.mobile.config.ApplicationConfiguration;
import com.sylavel.mobile.dependencies.ActivityBase;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<StartActivity>} implementation which injects dependencies
 * into the {@code @Inject}-annotated fields of a StartActivity.
 */
public final class StartActivity$$InjectAdapter extends Binding<StartActivity>
		implements Provider<StartActivity>, MembersInjector<StartActivity> {
	private Binding<ApplicationConfiguration> applicationConfiguration;
	/**
	 * applicationConfiguration and supertype stay null until attach() has linked them.
	 */
	private Binding<ActivityBase> supertype;

	public StartActivity$$InjectAdapter() {
		super("com.sylavel.mobile.activities.firstux.StartActivity", "members/com.sylavel.mobile.activities.firstux.StartActivity", false, StartActivity.class);
	}

	/**
	 * Used internally to link bindings/providers together at run time
	 * according to their dependency graph.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void attach(Linker linker) {
		// The binding is looked up by the type's fully qualified name with this adapter's class
		// loader, so a renamed or moved ApplicationConfiguration must keep this string in step.
		applicationConfiguration = (Binding<ApplicationConfiguration>) linker.requestBinding("com.sylavel.mobile.config.ApplicationConfiguration", StartActivity.class, getClass().getClassLoader());
		// ActivityBase is requested by its "members/" key, so only its injected fields are filled,
		// not a new instance.
		supertype = (Binding<ActivityBase>) linker.requestBinding("members/com.sylavel.mobile.dependencies.ActivityBase", StartActivity.class, getClass().getClassLoader(), false, true);
	}

	/**
	 * Used internally to obtain dependencies for toInjectMemberBindings at
	 * injector creation time.  This method requires that all resolved
	 * dependencies be registered using
	 * {@link Linker#requestBinding(String,Object,ClassLoader,boolean,boolean)}
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// Both bindings go in injectMembersBindings and none in getBindings, because StartActivity
		// has only a no-arg constructor.
		injectMembersBindings.add(applicationConfiguration);
		injectMembersBindings.add(supertype);
	}

	/**
	 * Returns a fully-initialized instance of StartActivity. We first
	 * construct a StartActivity with a default (no argument) public constructor, then
	 * satisfy field dependencies.
	 */
	@Override
	public StartActivity get() {
		StartActivity result = new StartActivity();
		injectMembers(result);
		return result;
	}

	/**
	 * Injects any {@code @Inject} annotated fields in the given instance,
	 * satisfying their dependencies.
	 */
	@Override
	public void injectMembers(StartActivity object) {
		// The field is assigned directly, so applicationConfiguration must stay non-private.
		// ActivityBase's members are injected after it.
		object.applicationConfiguration = applicationConfiguration.get();
		supertype.injectMembers(object);
	}

}
