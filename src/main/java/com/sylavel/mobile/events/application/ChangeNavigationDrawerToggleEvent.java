/*
 * Carries one boolean, fixed at construction, that says whether the drawer indicator should be
 * enabled.
 */
package com.sylavel.mobile.events.application;

public class ChangeNavigationDrawerToggleEvent {
    private boolean drawerIndicatorEnabled;

    public ChangeNavigationDrawerToggleEvent(boolean drawerIndicatorEnabled) {
        this.drawerIndicatorEnabled = drawerIndicatorEnabled;
    }

    public boolean isDrawerIndicatorEnabled() {
        return drawerIndicatorEnabled;
    }
}
