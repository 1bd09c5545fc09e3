package com.sylavel.mobile.firstux;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.sylavel.mobile.R;
import com.sylavel.mobile.StandIn;
import com.sylavel.mobile.activities.firstux.FirstUXActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Shared steps of the first-run tests. */
final class FirstRun {

    private FirstRun() {
    }

    static FirstUXActivity start(String username, String password) throws Exception {
        StandIn.server();
        StandIn.signIn(username, password);
        return Robolectric.buildActivity(FirstUXActivity.class).setup().get();
    }

    static Fragment shown(FirstUXActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.ux_container);
    }

    static String text(FirstUXActivity activity, int id) {
        return StandIn.shownText(activity.findViewById(id)).trim();
    }

    /** Taps Welcome's button and waits for the topics from the server. */
    static void openInterests(FirstUXActivity activity) {
        activity.findViewById(R.id.button_welcome).performClick();
        StandIn.idleUntil("the topics", () -> activity.findViewById(R.id.clinical_interests_view) != null
                && ((ViewGroup) activity.findViewById(R.id.clinical_interests_view)).getChildCount() > 0);
    }

    static View topic(FirstUXActivity activity, String name) {
        for (int group : new int[]{R.id.clinical_interests_view, R.id.nonclinical_interests_view}) {
            ViewGroup rows = activity.findViewById(group);
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (StandIn.shownText(rows.getChildAt(i)).trim().equals(name)) {
                    return rows.getChildAt(i);
                }
            }
        }
        throw new AssertionError("No topic " + name);
    }

    /** Waits for an alert to show, dismisses it and returns "title / message". */
    static String nextAlert() {
        StandIn.idleUntil("an alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        String text = shadowOf(alert).getTitle() + " / " + shadowOf(alert).getMessage();
        alert.dismiss();
        return text;
    }
}
