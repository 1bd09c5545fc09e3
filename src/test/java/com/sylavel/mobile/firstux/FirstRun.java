/*
 * Holds the steps the first-run tests share. build starts StandIn's server, stores a sign-in and
 * creates FirstUXActivity through setup; start does the same but returns only the activity. shown
 * reads whichever fragment is in ux_container, openInterests moves on to the topic list, and topic
 * searches that list.
 */
package com.sylavel.mobile.firstux;

import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.sylavel.mobile.R;
import com.sylavel.mobile.StandIn;
import com.sylavel.mobile.activities.firstux.FirstUXActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Shared steps of the first-run tests. */
final class FirstRun {

    private FirstRun() {
    }

    static FirstUXActivity start(String username, String password) throws Exception {
        return build(username, password).get();
    }

    /**
     * The server and the stored login are in place before setup runs the activity's creation, so
     * the activity is created for the signed-in account.
     */
    static ActivityController<FirstUXActivity> build(String username, String password) throws Exception {
        StandIn.server();
        StandIn.signIn(username, password);
        return Robolectric.buildActivity(FirstUXActivity.class).setup();
    }

    static Fragment shown(FirstUXActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.ux_container);
    }

    /** Taps Welcome's button and waits for the topics from the server. */
    static void openInterests(FirstUXActivity activity) {
        activity.findViewById(R.id.button_welcome).performClick();
        // Waits until the container exists and also holds at least one row, because the topics
        // arrive from the server after the view appears.
        StandIn.idleUntil("the topics", () -> activity.findViewById(R.id.clinical_interests_view) != null
                && ((ViewGroup) activity.findViewById(R.id.clinical_interests_view)).getChildCount() > 0);
    }

    static View topic(FirstUXActivity activity, String name) {
        // Searches interests_view for a row showing the name; this is not the
        // clinical_interests_view that openInterests waits on.
        return StandIn.rowShowing(activity.findViewById(R.id.interests_view), name);
    }
}
