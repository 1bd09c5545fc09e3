/*
 * Shows the categories in a sticky-header list and, when one is tapped, opens that category's feed
 * inside the target BrowseFeedFragment. Categories come from the ApplicationConfiguration cache.
 * When the cache holds null, they are requested through SylavelApiService, whose callback answers
 * with success or failure events on the bus. A success stores the list in the cache and builds the
 * adapter. Back-stack and tab-change events restore the action bar title and drawer toggle when
 * this list becomes visible. The performedClick flag limits taps to one until the fragment is
 * shown again.
 */
package com.sylavel.mobile.activities.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.sylavel.mobile.R;
import com.sylavel.mobile.activities.main.feed.CategoryFeedType;
import com.sylavel.mobile.adapters.SelectCategoryAdapter;
import com.sylavel.mobile.api.SylavelApiService;
import com.sylavel.mobile.api.callbacks.posts.GetCategoriesCallback;
import com.sylavel.mobile.api.models.posts.Category;
import com.sylavel.mobile.config.ApplicationConfiguration;
import com.sylavel.mobile.dependencies.FragmentBase;
import com.sylavel.mobile.events.application.BackStackChangedEvent;
import com.sylavel.mobile.events.application.ChangeNavigationDrawerToggleEvent;
import com.sylavel.mobile.events.application.TabChangedEvent;
import com.sylavel.mobile.events.categories.FailedGetCategoriesEvent;
import com.sylavel.mobile.events.categories.SuccessfulGetCategoriesEvent;
import com.squareup.otto.Subscribe;

import java.util.List;

import javax.inject.Inject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import timber.log.Timber;

/**
 * Lists the categories and opens the feed of the one selected
 */
public class SelectCategoryFragment extends FragmentBase implements AdapterView.OnItemClickListener {

	/**
	 * Tag under which this fragment can be registered and looked up.
	 */
	public static final String FRAGMENT_TAG = "SelectCategoryFragment";

	@Inject
	ApplicationConfiguration applicationConfiguration;
	@Inject
	SylavelApiService sylavelApiService;

	// views
	private StickyListHeadersListView listView;

	/**
	 * Null until read from the cache or received from the API; each adapter is built from this
	 * list.
	 */
	private List<Category> categories;

	// Prevents clicking multiple items when returning to previously visited fragment
	private boolean performedClick = false;

	public static SelectCategoryFragment newInstance() {
		return new SelectCategoryFragment();
	}

	public SelectCategoryFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.fragment_choose_category, container, false);

		listView = (StickyListHeadersListView) mainView.findViewById(R.id.list_view);

		// A cached list, even an empty one, is shown at once with no network request; only null
		// triggers a load.
		categories = applicationConfiguration.getCategories();
		if(categories == null) {
			getCategories();
		} else {
			updateListView();
		}

		return mainView;
	}

	/**
	 * A new adapter is built on every call, so the list always reflects the current categories
	 * field.
	 */
	protected void updateListView() {
		SelectCategoryAdapter categoryAdapter = getAdapter();
		listView.setAdapter(categoryAdapter);
		listView.setOnItemClickListener(this);
	}

	@Subscribe
	public void onBackStackChanged(BackStackChangedEvent event) {
		// Bus events reach every subscriber, so only an event naming this exact fragment is
		// handled.
		if (event.getFragment() != null && event.getFragment().equals(this)) {
			// the backstack has changed and we're viewing this fragment

			performedClick = false;

			setActionBarTitle(getActivity().getString(R.string.categories));
			// Posts false here, while SelectInterestsFragment posts true for its own screen.
			getBus().post(new ChangeNavigationDrawerToggleEvent(false));
		}
	}

	@Subscribe
	public void onTabChangedEvent(TabChangedEvent event) {
		// is the fragment for this class being displayed
		boolean tabOnView = (event.getFragment() != null && event.getFragment().equals(this));
		// is the open tab the target fragment of this one
		boolean tabOnTarget =
				(getTargetFragment() != null &&
						event.getFragment() != null && event.getFragment().equals(getTargetFragment()));

		// Also reacts when the selected tab's fragment is this fragment's target, because this
		// list is shown inside that tab.
		if (tabOnView || tabOnTarget) {
			// Tab is for this
			setActionBarTitle(getActivity().getString(R.string.categories));
			getBus().post(new ChangeNavigationDrawerToggleEvent(false));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// After the first tap every later tap is ignored until onBackStackChanged clears the flag
		// with this fragment on screen.
		if (!performedClick) {
			performedClick = true;

			// The category is read from the tapped row's view tag, not looked up in categories by
			// position.
			Category category = (Category) view.getTag();
			if (category != null) {
				openFeedWithCategory(category);
			}
		}
	}

	protected SelectCategoryAdapter getAdapter() {
		return new SelectCategoryAdapter(getActivity(), categories);
	}

	protected void openFeedWithCategory(Category category) {
		// The cast requires the target fragment to be a BrowseFeedFragment; another type throws
		// ClassCastException and no target gives NullPointerException.
		BrowseFeedFragment targetFragment = (BrowseFeedFragment) getTargetFragment();
		targetFragment.openFragment(FeedFragment.newInstance(new CategoryFeedType(category)),
				"BrowseFeedFragmentChild");
	}

	protected void getCategories() {
		// The progress indicator stays on until one of the two result handlers below turns it off.
		getActivity().setProgressBarIndeterminateVisibility(true);
		// The result arrives later as SuccessfulGetCategoriesEvent or FailedGetCategoriesEvent on
		// this fragment's bus.
		sylavelApiService.getCategories(new GetCategoriesCallback(getBus()));
	}

	@Subscribe
	public void onSuccessfulGetCategories(SuccessfulGetCategoriesEvent event) {
		getActivity().setProgressBarIndeterminateVisibility(false);
		// Writing to the cache lets later view creations skip the network request.
		categories = event.getCategoriesResponse();
		// cache the new categories
		applicationConfiguration.setCategories(categories);
		updateListView();
	}

	@Subscribe
	public void onFailedGetCategories(FailedGetCategoriesEvent event) {
		getActivity().setProgressBarIndeterminateVisibility(false);
		// The failure is only logged, so the list stays empty and nothing retries until the view
		// is created again.
		Timber.e(event.getError().getMessage());
	}
}
