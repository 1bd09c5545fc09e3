/*
 * Browse tab screen whose four buttons each open a child fragment over this one. The constructor
 * creates the children once: three FeedFragments with different Getter values and one
 * SelectCategoryFragment. A click opens its child in a transaction added to the back stack, then
 * performedClick blocks further clicks. Tab-changed or back-stack-changed bus events that name
 * this fragment mark it as shown again, which resets the latch, the title, the progress indicator
 * and the drawer toggle.
 */
package com.sylavel.mobile.activities.main;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.sylavel.mobile.R;
import com.sylavel.mobile.activities.main.feed.Getter;
import com.sylavel.mobile.activities.main.feed.SimpleFeedType;
import com.sylavel.mobile.dependencies.FragmentBase;
import com.sylavel.mobile.events.application.BackStackChangedEvent;
import com.sylavel.mobile.events.application.ChangeNavigationDrawerToggleEvent;
import com.sylavel.mobile.events.application.TabChangedEvent;
import com.sylavel.mobile.utilities.SylavelUtils;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

public class BrowseFeedFragment extends FragmentBase implements View.OnClickListener {
    public static final String FRAGMENT_TAG = "BrowseFeedFragment";
    public static final String FRAGMENT_CHILD_TAG = "BrowseFeedFragmentChild";

    /**
     * Keys are button view ids and values are fragment instances. The same instance is reused each
     * time its button is clicked.
     */
    final Map<Integer, Fragment> FEED_BUTTONS_MAPPING = new HashMap<>();

    private View mainView;


    /**
     * Set by the first click and cleared only in onFragmentOpened.
     */
    private boolean performedClick = false;

    public BrowseFeedFragment() {
        FEED_BUTTONS_MAPPING.put(R.id.button_new_in_all_categories, FeedFragment.newInstance(new SimpleFeedType(Getter.NEW_IN_ALL_CATEGORIES)));
        FEED_BUTTONS_MAPPING.put(R.id.button_new_in_your_specialty, FeedFragment.newInstance(new SimpleFeedType(Getter.NEW_IN_YOUR_SPECIALITY)));
        FEED_BUTTONS_MAPPING.put(R.id.button_browse_most_popular, FeedFragment.newInstance(new SimpleFeedType(Getter.MOST_POPULAR)));
        FEED_BUTTONS_MAPPING.put(R.id.button_choose_category, SelectCategoryFragment.newInstance());
    }

    public static BrowseFeedFragment newInstance() {
        return new BrowseFeedFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_browse_feed, container, false);
        // Every key must be the id of a view in fragment_browse_feed, or findViewById returns null
        // and setting the listener fails.
        for (Integer buttonId : FEED_BUTTONS_MAPPING.keySet()) {
            setFeedClickListener(mainView, buttonId);
        }
        setActionBarTitle(getActivity().getString(R.string.browse));
        return mainView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;
        // While a child is on top, the home button pops it and other items return false. Otherwise
        // handling falls to the superclass.
        if (SylavelUtils.thisFragmentIsCurrent(getActivity(), FRAGMENT_CHILD_TAG)) {
            switch (item.getItemId()) {
                case android.R.id.home:
                    getFragmentManager().popBackStack();
                    consumed = true;
                    break;
            }
        } else {
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    private void setFeedClickListener(View mainView, int button) {
        mainView.findViewById(button).setOnClickListener(this);
    }

    /**
     * Only the first click is handled until the fragment is shown again, so several
     * buttons pressed in a row open just one child fragment.
     */
    @Override
    public void onClick(View v) {
        if (!performedClick) {
            performedClick = true;
            // The clicked view's id must be one of the map keys, because only those buttons get
            // this listener.
            openFragment(FEED_BUTTONS_MAPPING.get(v.getId()), FRAGMENT_CHILD_TAG);
        }
    }

    @Subscribe
    public void onTabChangedEvent(TabChangedEvent event) {
        // Events about other fragments are ignored, so the latch resets only when this fragment
        // becomes visible.
        if (event.getFragment() != null && event.getFragment().equals(this)) {
            onFragmentOpened();
        }
    }

    @Subscribe
    public void onBackStackChanged(BackStackChangedEvent event) {
        if (event.getFragment() != null && event.getFragment().equals(this)) {
            onFragmentOpened();
        }
    }

    private void onFragmentOpened() {
        setActionBarTitle(getActivity().getString(R.string.browse));
        // Clears any indeterminate progress indicator a child left showing in the title bar.
        getActivity().setProgressBarIndeterminateVisibility(false);
        performedClick = false;
        // Posts ChangeNavigationDrawerToggleEvent(true) for whichever subscriber manages the
        // drawer toggle.
        getBus().post(new ChangeNavigationDrawerToggleEvent(true));
    }


    /**
     * If the fragment is already added under the tag, it is not added to the layout again.
     */
    protected void openFragment(Fragment fragment, String tag) {
        // Lets the child reach this fragment through getTargetFragment, with request code 0.
        fragment.setTargetFragment(this, 0);
        //only add if the fragment isn't already in the fragment manager
        if (getFragmentManager().findFragmentByTag(tag) == null || !getFragmentManager().findFragmentByTag(tag).equals(fragment)) {

            // The match is by instance and all four children share FRAGMENT_CHILD_TAG. So if "new
            // in all categories" holds the tag, opening "most popular" still adds a fragment. The
            // first two animations play on add and the last two when the back stack pops it.
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(
                            R.animator.slide_in_left,
                            R.animator.slide_out_left,
                            R.animator.slide_in_right,
                            R.animator.slide_out_right)
                    .add(mainView.getId(), fragment, tag)
                    .addToBackStack(tag)
                    .commit();
        }
    }
}
