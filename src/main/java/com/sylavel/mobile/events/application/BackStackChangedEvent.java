/*
 * Carries one Fragment reference that is set at construction and returned unchanged by
 * getFragment.
 */
package com.sylavel.mobile.events.application;

import android.app.Fragment;

public class BackStackChangedEvent {

    private Fragment fragment;

    public BackStackChangedEvent(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
