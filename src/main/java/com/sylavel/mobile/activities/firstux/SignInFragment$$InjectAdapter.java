package com.sylavel.mobile.activities.firstux;

import com.sylavel.mobile.api.SylavelLoginService;
import com.sylavel.mobile.config.ApplicationConfiguration;
import com.sylavel.mobile.dependencies.FragmentBase;
import com.sylavel.mobile.lorbelix.SylavelLorbelixTracker;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<SignInFragment>} implementation which injects dependencies
 * into the {@code @Inject}-annotated fields of a SignInFragment.
 */
public final class SignInFragment$$InjectAdapter extends Binding<SignInFragment>
		implements Provider<SignInFragment>, MembersInjector<SignInFragment> {
	/**
	 * Each binding is resolved in attach() and read in injectMembers(). They are null before
	 * linking.
	 */
	private Binding<ApplicationConfiguration> applicationConfiguration;
	private Binding<SylavelLoginService> sylavelLoginService;
	private Binding<SylavelLorbelixTracker> sylavelLorbelixTracker;
	private Binding<FragmentBase> supertype;

	public SignInFragment$$InjectAdapter() {
		// The second key, prefixed "members/", is the key used to ask for member injection of an
		// existing SignInFragment.
		super("com.sylavel.mobile.activities.firstux.SignInFragment", "members/com.sylavel.mobile.activities.firstux.SignInFragment", false, SignInFragment.class);
	}

	/**
	 * Used internally to link bindings/providers together at run time
	 * according to their dependency graph.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void attach(Linker linker) {
		applicationConfiguration = (Binding<ApplicationConfiguration>) linker.requestBinding("com.sylavel.mobile.config.ApplicationConfiguration", SignInFragment.class, getClass().getClassLoader());
		sylavelLoginService = (Binding<SylavelLoginService>) linker.requestBinding("com.sylavel.mobile.api.SylavelLoginService", SignInFragment.class, getClass().getClassLoader());
		sylavelLorbelixTracker = (Binding<SylavelLorbelixTracker>) linker.requestBinding("com.sylavel.mobile.lorbelix.SylavelLorbelixTracker", SignInFragment.class, getClass().getClassLoader());
		// FragmentBase is requested by its "members/" key, so only its injected fields are filled,
		// not a new instance.
		supertype = (Binding<FragmentBase>) linker.requestBinding("members/com.sylavel.mobile.dependencies.FragmentBase", SignInFragment.class, getClass().getClassLoader(), false, true);
	}

	/**
	 * Used internally to obtain dependencies for toInjectMemberBindings at
	 * injector creation time.  This method requires that all resolved
	 * dependencies be registered using
	 * {@link Linker#requestBinding(String,Object,ClassLoader,boolean,boolean)}
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// Every binding goes in injectMembersBindings and none in getBindings, because the
		// fragment is built with its no-arg constructor.
		injectMembersBindings.add(applicationConfiguration);
		injectMembersBindings.add(sylavelLoginService);
		injectMembersBindings.add(sylavelLorbelixTracker);
		injectMembersBindings.add(supertype);
	}

	/**
	 * Returns a fully-initialized instance of SignInFragment. We first
	 * construct a SignInFragment with a default (no argument) public constructor, then
	 * satisfy field dependencies.
	 */
	@Override
	public SignInFragment get() {
		SignInFragment result = new SignInFragment();
		injectMembers(result);
		return result;
	}

	/**
	 * Injects any {@code @Inject} annotated fields in the given instance,
	 * satisfying their dependencies.
	 */
	@Override
	public void injectMembers(SignInFragment object) {
		// Fields are assigned directly, so the three @Inject fields must stay non-private for this
		// class in the same package.
		object.applicationConfiguration = applicationConfiguration.get();
		object.sylavelLoginService = sylavelLoginService.get();
		object.sylavelLorbelixTracker = sylavelLorbelixTracker.get();
		// This runs after this class's own fields, so FragmentBase's injected members are filled
		// last.
		supertype.injectMembers(object);
	}

}
