package com.sylavel.mobile.adapters;

import android.app.Activity;
import android.app.Fragment;
import android.support.v13.app.FragmentPagerAdapter;

import com.sylavel.mobile.activities.main.BrowseFeedFragment;
import com.sylavel.mobile.activities.main.FeedFragment;
import com.sylavel.mobile.activities.main.SelectInterestsFragment;
import com.sylavel.mobile.activities.main.feed.Getter;
import com.sylavel.mobile.activities.main.feed.SimpleFeedType;
import com.sylavel.mobile.constants.SylavelConstants;

/**
 * An adapter for the main view pager.
 */
public class SylavelNavPagerAdapter extends FragmentPagerAdapter {

    // Constructor
    public SylavelNavPagerAdapter(Activity activity) {
        // The activity's fragment manager keeps the created fragments. getItem is called only when
        // no fragment is already stored under the position's tag.
        super(activity.getFragmentManager());
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0–3 must stay in step with SylavelConstants.TAB_ICONS, because getCount reads
        // its length. Any other position returns null.
        if (position == 0) {
            // News feed
            return FeedFragment.newInstance(new SimpleFeedType(Getter.NEWS_FEED));
        } else if (position == 1) {
            // Browse by category
            return BrowseFeedFragment.newInstance();
        } else if (position == 2) {
            // Followed posts
            return FeedFragment.newInstance(new SimpleFeedType(Getter.FOLLOWED_FEED));
        } else if (position == 3) {
            // Select categories
            return SelectInterestsFragment.newInstance();
        }

        return null;
    }

    /**
     * Get the number of tabs
     *
     * @return The number of tabs we are showing
     */
    @Override
    public int getCount() {
        // Return the number of tabs we're showing
        return SylavelConstants.TAB_ICONS.length;
    }

    /**
     * Get a string representation for a tab fragment.
     *
     * @param position    the tab position
     * @param containerId the id of the pager view
     * @return the tag of the fragment at the given position
     */
    public String getFragmentTabTag(int position, int containerId) {
        // This matches the tag FragmentPagerAdapter gives the fragments it adds, so
        // findFragmentByTag can locate an existing tab fragment.
        return "android:switcher:" + containerId + ":" + getItemId(position);
    }

}
