/*
 * Pairs a fragment with a flag that says whether it is the top fragment. Both are set once in the
 * constructor and then only read.
 */
package com.sylavel.mobile.events.application;

import android.app.Fragment;

public class TabChangedEvent {

    private Fragment fragment;
    private boolean isTopFragment;

    public TabChangedEvent(Fragment fragment, boolean isTopFragment) {
        this.fragment = fragment;
        this.isTopFragment = isTopFragment;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public boolean isTopFragment() {
        return isTopFragment;
    }
}
