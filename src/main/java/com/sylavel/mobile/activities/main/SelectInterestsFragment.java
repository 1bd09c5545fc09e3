/*
 * Lets the user follow and unfollow categories. Each category is a tappable view placed in a
 * clinical or a nonclinical group, and the action bar title shows how many are followed. At view
 * creation the list is restored from saved state or the cache, drawn at once, and refreshed from
 * the API. A tap updates the model and view immediately and sends the request; success events
 * confirm the state, failure events revert it and show a dialog. Each state change writes the list
 * back to ApplicationConfiguration. Tab-change events set onScreen, which decides whether title
 * updates reach the action bar.
 */
package com.sylavel.mobile.activities.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylavel.mobile.R;
import com.sylavel.mobile.api.SylavelApiService;
import com.sylavel.mobile.api.callbacks.interests.FollowCategoryCallback;
import com.sylavel.mobile.api.callbacks.interests.UnfollowCategoryCallback;
import com.sylavel.mobile.api.callbacks.posts.GetCategoriesCallback;
import com.sylavel.mobile.api.models.posts.Category;
import com.sylavel.mobile.config.ApplicationConfiguration;
import com.sylavel.mobile.dependencies.FragmentBase;
import com.sylavel.mobile.events.application.ChangeNavigationDrawerToggleEvent;
import com.sylavel.mobile.events.application.TabChangedEvent;
import com.sylavel.mobile.events.categories.FailedGetCategoriesEvent;
import com.sylavel.mobile.events.categories.SuccessfulGetCategoriesEvent;
import com.sylavel.mobile.events.interests.FailedFollowCategoryEvent;
import com.sylavel.mobile.events.interests.FailedUnfollowCategoryEvent;
import com.sylavel.mobile.events.interests.SuccessfulFollowCategoryEvent;
import com.sylavel.mobile.events.interests.SuccessfulUnfollowCategoryEvent;
import com.sylavel.mobile.lorbelix.SylavelLorbelixTracker;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Edit the following interests
 */
public class SelectInterestsFragment extends FragmentBase implements View.OnClickListener {

	/**
	 * Tags that identify this screen: one for fragment lookup, one as the page name sent to the
	 * tracker.
	 */
	public static final String FRAGMENT_TAG = "SelectInterestsFragment";
	public static final String LORBELIX_TAG = "Interests";

	/**
	 * Bundle keys used by onSaveInstanceState and onCreateView for the category list and the
	 * onScreen flag.
	 */
	private static final String CATEGORIES = "categories";
	private static final String ON_SCREEN = "on_screen";

	@Inject
	SylavelApiService sylavelApiService;
	@Inject
	SylavelLorbelixTracker sylavelLorbelixTracker;
	@Inject
	ApplicationConfiguration applicationConfiguration;

	// views
	protected View mainView;
	protected View categoriesView;

	/**
	 * Held as an ArrayList because Bundle.putParcelableArrayList accepts only that type.
	 */
	protected ArrayList<Category> categories;

	/**
	 * Starts false, so titles set before the first tab event for this fragment are dropped.
	 */
	private boolean onScreen = false;

	public static SelectInterestsFragment newInstance() {
		return new SelectInterestsFragment();
	}

	public SelectInterestsFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(savedInstanceState != null) {
			// restore the state saved before the fragment was re-created
			categories = savedInstanceState.getParcelableArrayList(CATEGORIES);
			onScreen = savedInstanceState.getBoolean(ON_SCREEN);
		}
		// fall back to the cached categories
		if(categories == null) {
			// The cast needs the cached list to really be an ArrayList, otherwise
			// ClassCastException is thrown.
			categories = (ArrayList) applicationConfiguration.getCategories();
		}

		mainView = inflater.inflate(R.layout.fragment_select_interests, container, false);

		categoriesView = mainView.findViewById(R.id.interests_view);
		// Always refreshes from the API, even with cached data; the success handler skips the
		// redraw when the data is equal.
		getCategories();
		// Draws whatever is available now; with categories still null this does nothing until the
		// API answers.
		setCategoriesView();

		// setup action bar
		setActionBarTitle(getResources().getQuantityString(R.plurals.followingTopics, getNumberOfFollowedInterests(),
				getNumberOfFollowedInterests()));

		// The title set just above only reaches the action bar when onScreen was restored as true.
		return mainView;
	}

	/**
	 * Every title update in this class goes through this gate.
	 */
	@Override
	public void setActionBarTitle(String actionBarTitle) {
		// only set the action bar title if we're on the screen.
		if(onScreen) {
			super.setActionBarTitle(actionBarTitle);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// save any data in case the fragment is re-created
		outState.putParcelableArrayList(CATEGORIES, categories);
		// onScreen is saved too, so a re-created fragment keeps showing its title without waiting
		// for a tab event.
		outState.putBoolean(ON_SCREEN, onScreen);
	}

	protected void setCategoriesView() {
		// Skipped while no list is loaded, so both groups stay empty.
		if (categories != null) {
			LayoutInflater inflater = getActivity().getLayoutInflater();

			setClinicalCategories(inflater);
			setNonclinicalCategories(inflater);
			setActionBarTitle(getResources().getQuantityString(R.plurals.followingTopics, getNumberOfFollowedInterests(),
					getNumberOfFollowedInterests()));
		}
	}

	private void setClinicalCategories(LayoutInflater inflater) {
		ViewGroup clinicalViews = (ViewGroup) mainView.findViewById(R.id.clinical_interests_view);
		// Emptying the group first keeps a redraw from duplicating category views.
		clinicalViews.removeAllViews();

		for(Category category : categories) {
			if(category.isClinical()) {
				clinicalViews.addView(getCategoryView(inflater, clinicalViews, category));
			}
		}
	}

	private void setNonclinicalCategories(LayoutInflater inflater) {
        ViewGroup nonClinicalViews = (ViewGroup) mainView.findViewById(R.id.nonclinical_interests_view);
        nonClinicalViews.removeAllViews();

        for(Category category : categories) {
            // The exact opposite of the clinical test, so each category lands in one group only.
            if(category.isClinical() == false) {
                nonClinicalViews.addView(getCategoryView(inflater, nonClinicalViews, category));
            }
        }
    }

	private View getCategoryView(LayoutInflater inflater, ViewGroup groupView, Category category) {
		View categoryView = inflater.inflate(R.layout.view_interest_select, groupView, false);
        TextView name = (TextView) categoryView.findViewById(R.id.category_name);
        name.setText(category.getName());
        categoryView.setSelected(category.isFollowing());
        categoryView.setOnClickListener(this);
        // The tag is the boxed category id; onClick unboxes it and findViewWithTag matches it by
        // equals.
        categoryView.setTag(category.getId());
		return categoryView;
	}

	/**
	 * Updates the model, the matching view, the title count and the cache together; an id not in
	 * the list changes nothing.
	 */
	protected void setCategoryFollowing(int categoryId, boolean following) {
		Category category = getCategoryById(categoryId);

		if (category != null) {
			category.setFollowing(following);

			// Searched under categoriesView; if the view is not found there, only the model and
			// title change.
			View categoryView = categoriesView.findViewWithTag(categoryId);
			if (categoryView != null) {
				categoryView.setSelected(following);
			}

			setActionBarTitle(getResources().getQuantityString(R.plurals.followingTopics, getNumberOfFollowedInterests(),
					getNumberOfFollowedInterests()));

			applicationConfiguration.setCategories(categories);
		}
	}

	protected void getCategories() {
		getActivity().setProgressBarIndeterminateVisibility(true);
		sylavelApiService.getCategories(new GetCategoriesCallback(getBus()));
	}

	@Subscribe
	public void onSuccessfulGetCategories(SuccessfulGetCategoriesEvent event) {
		getActivity().setProgressBarIndeterminateVisibility(false);
		// don't reset view if we already have this data
		if (!event.getCategoriesResponse().equals(categories)) {
			categories = event.getCategoriesResponse();

			setCategoriesView();

			// cache the new categories
			applicationConfiguration.setCategories(categories);
		}
	}

	@Subscribe
	public void onFailGetCategories(FailedGetCategoriesEvent event) {
		getActivity().setProgressBarIndeterminateVisibility(false);
		showAlertDialog(getString(R.string.error_get_categories_title),
				getString(R.string.error_get_categories_text));
	}

	/**
	 * The view state is changed by the caller (onClick), not here; the event handlers confirm or
	 * revert it.
	 */
	public void sendFollowCategory(int categoryId) {
		getActivity().setProgressBarIndeterminateVisibility(true);
		sylavelApiService.followCategory(categoryId, new FollowCategoryCallback(getBus(), categoryId));
	}

	@Subscribe
	public void onSuccessfulFollowCategory(SuccessfulFollowCategoryEvent event) {
		getActivity().setProgressBarIndeterminateVisibility(false);
		// Repeats the state onClick already set, so a success leaves the view as it is.
		setCategoryFollowing(event.getCategoryId(), true);
	}

	@Subscribe
	public void onFailFollowCategory(FailedFollowCategoryEvent event) {
		getActivity().setProgressBarIndeterminateVisibility(false);
		// Looked up before the revert so the dialog can name the category; an unknown id reverts
		// nothing and shows no dialog.
		Category category = getCategoryById(event.getCategoryId());
		// revert the change back to not following
		setCategoryFollowing(event.getCategoryId(), false);
		if (category != null) {
			showAlertDialog(getString(R.string.error_follow_category_title),
					getString(R.string.error_follow_category_text, category.getName()));
		}
	}

	protected void sendUnfollowCategory(int categoryId) {
        getActivity().setProgressBarIndeterminateVisibility(true);
		// The id is given to the callback so the result events can name which category they
		// concern.
		sylavelApiService.unfollowCategory(categoryId, new UnfollowCategoryCallback(getBus(), categoryId));
	}

	@Subscribe
	public void onSuccessfulUnfollowCategory(SuccessfulUnfollowCategoryEvent event) {
		getActivity().setProgressBarIndeterminateVisibility(false);
		setCategoryFollowing(event.getCategoryId(), false);
	}

	@Subscribe
	public void onFailUnfollowCategory(FailedUnfollowCategoryEvent event) {
		getActivity().setProgressBarIndeterminateVisibility(false);
		Category category = getCategoryById(event.getCategoryId());
		// revert the change back to was following
		setCategoryFollowing(event.getCategoryId(), true);
		if (category != null) {
			showAlertDialog(getString(R.string.error_unfollow_category_title),
					getString(R.string.error_unfollow_category_text, category.getName()));
		}
	}

	/**
	 * Linear scan that returns the first category with the id, or null; expects categories to be
	 * non-null.
	 */
	private Category getCategoryById(int id) {
		for(Category category : categories) {
			if(category.getId() == id) {
				return category;
			}
		}

		return null;
	}

	/**
	 * Counts followed categories, for example 3 of 5 gives 3; callers pass it both as the plural
	 * quantity and as the format argument shown in the title.
	 */
	protected int getNumberOfFollowedInterests() {
		int count = 0;
		if (categories != null) {
			for (Category category : categories) {
				if (category.isFollowing()) {
					++count;
				}
			}
		}

		return  count;
	}

	@Subscribe
	public void onTabChangedEvent(TabChangedEvent event) {
		// is the fragment for this class being displayed
		boolean tabOnView = (event.getFragment() != null && event.getFragment().equals(this));

		// Any tab event naming another fragment clears onScreen, which stops title updates until
		// this tab returns.
		if (tabOnView) {
			// This screen is to be displayed
			onScreen = true;

			// Set the action bar title
			setActionBarTitle(getResources().getQuantityString(R.plurals.followingTopics, getNumberOfFollowedInterests(),
					getNumberOfFollowedInterests()));
			// Posts true, while SelectCategoryFragment posts false.
			getBus().post(new ChangeNavigationDrawerToggleEvent(true));

			sylavelLorbelixTracker.trackAppPageView(LORBELIX_TAG);

			// Reloads only when nothing is loaded yet; an existing list is kept.
			if(categories == null) {
				getCategories();
			}
		} else {
			// This screen is not being shown anymore
			onScreen = false;
		}
	}

    @Override
    public void onClick(View v) {
        // The unboxing relies on getCategoryView having tagged each category view with an Integer
        // id.
        int categoryId = (Integer) v.getTag();
        // The view's selected state mirrors the following state, as set by getCategoryView and
        // setCategoryFollowing.
        boolean currentFollowState = v.isSelected();

        // The view flips at once, before the server answers: a selected category 7 sends an
        // unfollow request, is deselected and lowers the count by one; if the request fails,
        // onFailUnfollowCategory selects it again.
        if(currentFollowState) {
            sendUnfollowCategory(categoryId);
            setCategoryFollowing(categoryId, false);
        } else {
            sendFollowCategory(categoryId);
            setCategoryFollowing(categoryId, true);
        }
    }
}
