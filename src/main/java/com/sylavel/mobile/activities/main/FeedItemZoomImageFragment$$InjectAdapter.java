/*
 * Builds and injects FeedItemZoomImageFragment for Dagger. attach looks up bindings for the Gson,
 * the tracker and the FragmentBase member injector. getDependencies reports them, and get or
 * injectMembers then use them. The binding fields stay null until attach has run, so linking must
 * happen first.
 */
package com.sylavel.mobile.activities.main;

import com.google.gson.Gson;
import com.sylavel.mobile.dependencies.FragmentBase;
import com.sylavel.mobile.lorbelix.SylavelLorbelixTracker;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Adapter used to handle dependency injection in the {@link FeedItemZoomImageFragment}
 */
public final class FeedItemZoomImageFragment$$InjectAdapter extends Binding<FeedItemZoomImageFragment> implements Provider<FeedItemZoomImageFragment>, MembersInjector<FeedItemZoomImageFragment> {
	private Binding<Gson> gson;
	private Binding<SylavelLorbelixTracker> lorbelixTracker;
	private Binding<FragmentBase> supertype;

	public FeedItemZoomImageFragment$$InjectAdapter() {
		// Registered under both the plain type key and the members key, with the singleton flag
		// set to false, so get builds a new fragment on every call.
		super("com.sylavel.mobile.activities.main.FeedItemZoomImageFragment", "members/com.sylavel.mobile.activities.main.FeedItemZoomImageFragment", false, FeedItemZoomImageFragment.class);
	}

	@Override
	public void attach(Linker linker) {
		gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", FeedItemZoomImageFragment.class, getClass().getClassLoader());
		lorbelixTracker = (Binding<SylavelLorbelixTracker>) linker.requestBinding("com.sylavel.mobile.lorbelix.SylavelLorbelixTracker", FeedItemZoomImageFragment.class, getClass().getClassLoader());
		// Requested by its members key because only the superclass's field injection is needed
		// here, never a way to construct a FragmentBase.
		supertype = (Binding<FragmentBase>) linker.requestBinding("members/com.sylavel.mobile.dependencies.FragmentBase", FeedItemZoomImageFragment.class, getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// All three go into the members set and none into the get set, because get uses the
		// no-argument constructor and needs nothing more.
		injectMembersBindings.add(gson);
		injectMembersBindings.add(lorbelixTracker);
		injectMembersBindings.add(supertype);
	}

	@Override
	public FeedItemZoomImageFragment get() {
		FeedItemZoomImageFragment result = new FeedItemZoomImageFragment();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(FeedItemZoomImageFragment object) {
		object.gson = gson.get();
		object.lorbelixTracker = lorbelixTracker.get();
		// The superclass's fields are filled after this class's two fields. Each get on the gson
		// and tracker bindings asks for a value at the moment of injection.
		supertype.injectMembers(object);
	}
}
