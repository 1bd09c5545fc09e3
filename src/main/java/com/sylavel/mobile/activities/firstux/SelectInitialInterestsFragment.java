/*
 * Lets a first-time user pick interest categories and keeps the continue button disabled until at
 * least three are followed. Loading, showing and following categories come from
 * SelectInterestsFragment. This subclass re-checks the follow count after categories load and
 * after each follow state change. Continuing marks initial interests as selected in
 * ApplicationConfiguration and moves the hosting FirstUXActivity on to DoneFragment.
 */
package com.sylavel.mobile.activities.firstux;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.sylavel.mobile.R;
import com.sylavel.mobile.activities.main.SelectInterestsFragment;
import com.sylavel.mobile.config.ApplicationConfiguration;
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

public class SelectInitialInterestsFragment extends SelectInterestsFragment {

    public static final String FRAGMENT_TAG = "SelectInitialInterestsFragment";
    /**
     * Page name passed to trackAppPageView each time the view is created.
     */
    public static final String LORBELIX_TAG = "First Time Interests";

    /**
     * Bundle key for the category list read back in onCreateView.
     */
    private static final String CATEGORIES = "categories";

    @Inject
    ApplicationConfiguration applicationConfiguration;

    @Inject
    SylavelLorbelixTracker lorbelixTracker;

    private Button followButton;

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment SelectInitialInterestsFragment.
     */
    public static SelectInitialInterestsFragment newInstance() {
        return new SelectInitialInterestsFragment();
    }

    public SelectInitialInterestsFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Tracked on every view creation, including each recreation of the view.
        lorbelixTracker.trackAppPageView(LORBELIX_TAG);
        // Categories come from the saved bundle first, then from ApplicationConfiguration if still
        // null. A non-null list already held in the field is kept as is.
        if (savedInstanceState != null) {
            categories = savedInstanceState.getParcelableArrayList(CATEGORIES);
        }
        if (categories == null) {
            categories = (ArrayList) applicationConfiguration.getCategories();
        }
        mainView = inflater.inflate(R.layout.fragment_select_initial_interests, container, false);
        categoriesView = mainView.findViewById(R.id.interests_view);
        getCategories();
        setCategoriesView();
        followButton = (Button) mainView.findViewById(R.id.button_continue);
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host must be a FirstUXActivity, or this cast throws ClassCastException.
                applicationConfiguration.setInitialInterestsSelected(true);
                ((FirstUXActivity) getActivity()).openFragment(DoneFragment.newInstance(), "CreateUsernameFragment", true);
            }
        });
        updateFollowButton();
        return mainView;
    }

    private void updateFollowButton() {
        // Minimum number of followed categories needed to continue. With 1 followed, the button
        // shows the follow_more text with "2" and is disabled. With 3 or more, it shows follow and
        // is enabled.
        int minCategoriesToSelect = 3;
        if (getNumberOfFollowedInterests() < minCategoriesToSelect) {
            followButton.setText(getString(R.string.follow_more, Integer.toString(minCategoriesToSelect - getNumberOfFollowedInterests())));
            followButton.setEnabled(false);
        }
        else {
            followButton.setText(R.string.follow);
            followButton.setEnabled(true);
        }
    }

    @Subscribe
    @Override
    public void onSuccessfulGetCategories(SuccessfulGetCategoriesEvent event) {
        super.onSuccessfulGetCategories(event);
        updateFollowButton();
    }

    @Subscribe
    @Override
    public void onFailGetCategories(FailedGetCategoriesEvent event) {
        // Redeclared only so the subscription is found; the handling is the superclass's.
        super.onFailGetCategories(event);
    }

    @Override
    protected void setCategoryFollowing(int categoryId, boolean isFollowing) {
        // Every follow state change made through this method refreshes the button label and its
        // enabled state.
        super.setCategoryFollowing(categoryId, isFollowing);
        updateFollowButton();
    }

    @Subscribe
    @Override
    public void onSuccessfulUnfollowCategory(SuccessfulUnfollowCategoryEvent event) {
        // The follow and unfollow result handlers below are redeclared for subscription and only
        // delegate.
        super.onSuccessfulUnfollowCategory(event);
    }

    @Subscribe
    @Override
    public void onFailUnfollowCategory(FailedUnfollowCategoryEvent event) {
        super.onFailUnfollowCategory(event);
    }

    @Subscribe
    @Override
    public void onSuccessfulFollowCategory(SuccessfulFollowCategoryEvent event) {
        super.onSuccessfulFollowCategory(event);
    }

    @Subscribe
    @Override
    public void onFailFollowCategory(FailedFollowCategoryEvent event) {
        super.onFailFollowCategory(event);
    }
}
