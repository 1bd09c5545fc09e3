/*
 * Drives the create-username screen of FirstUXActivity for an account that has no username, from a
 * Welcome tap through typing, checking and submitting a name. Each test begins in
 * openCreateUsername, which keeps the ActivityController so one test can recreate the activity,
 * and keeps the EditText so tests can type straight into it. Results are read back from StandIn's
 * stored config and from the alerts and view texts the screen shows.
 */
package com.sylavel.mobile.firstux;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.sylavel.mobile.R;
import com.sylavel.mobile.StandIn;
import com.sylavel.mobile.SylavelTestRunner;
import com.sylavel.mobile.activities.firstux.FirstUXActivity;
import com.sylavel.mobile.activities.firstux.SelectInitialInterestsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** J8: newdoc, a member without a username, creates one. */
@RunWith(SylavelTestRunner.class)
public class CreateUsernameTest {

    /**
     * Comes from FirstRun.build rather than FirstRun.start, because recreationKeepsTheScreen needs
     * to call recreate on it.
     */
    private ActivityController<FirstUXActivity> controller;
    private FirstUXActivity activity;
    private EditText username;

    @Before
    public void openCreateUsername() throws Exception {
        controller = FirstRun.build("newdoc@example.com", "password2");
        activity = controller.get();
        activity.findViewById(R.id.button_welcome).performClick();
        // The Welcome tap reaches create username asynchronously, so the field is looked up only
        // once it exists.
        StandIn.idleUntil("create username", () -> activity.findViewById(R.id.username) != null);
        username = activity.findViewById(R.id.username);
    }

    @Test
    public void createdUsernameIsStoredAndWelcomeLeadsToInterests() {
        username.setText("newdoc_1");
        activity.findViewById(R.id.create_username_button).performClick();
        // After a successful create the flow comes back to Welcome, so its button is what this
        // waits for.
        StandIn.idleUntil("welcome", () -> activity.findViewById(R.id.button_welcome) != null);

        assertEquals("newdoc_1", StandIn.config().getCurrentUser().getUsername());
        assertEquals("Next, Choose Your Interests", StandIn.shownText(activity, R.id.text_title_welcome));
        // Taps Welcome a second time; with a username now stored, it leads to the topics.
        FirstRun.openInterests(activity);
        assertTrue(FirstRun.shown(activity) instanceof SelectInitialInterestsFragment);
    }

    /** Recreated, as on rotation, the flow stays on create username with the typed name. */
    @Test
    public void recreationKeepsTheScreen() {
        username.setText("newdoc_1");
        controller.recreate();
        // The field is looked up on the new activity from controller.get(), because the old field
        // belongs to the destroyed one.
        EditText restored = controller.get().findViewById(R.id.username);
        assertNotNull(restored);
        assertEquals("newdoc_1", restored.getText().toString());
    }

    @Test
    public void counterMinimumInvalidNamesAndTakenName() {
        // The counter and the button react to setText alone, with no click. Two characters keep
        // the button off and three turn it on, so three is the shortest name accepted.
        username.setText("ab");
        assertEquals("18", StandIn.shownText(activity, R.id.username_caracter_count));
        assertFalse(activity.findViewById(R.id.create_username_button).isEnabled());
        username.setText("abc");
        assertTrue(activity.findViewById(R.id.create_username_button).isEnabled());

        // Both names below pass the length rule and are refused with an alert only on click.
        username.setText("1abc");
        activity.findViewById(R.id.create_username_button).performClick();
        assertEquals("Invalid Username: Usernames must begin with a letter.", StandIn.alert());
        // Each alert is dismissed so that the next StandIn.alert() reads the new dialog, not the
        // one before it.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        username.setText("ab-c");
        activity.findViewById(R.id.create_username_button).performClick();
        assertEquals("Invalid Username: Usernames can contain only letters, numbers and underscores (_).",
                StandIn.alert());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // The stand-in answers 400 with the single problem "is already assigned".
        username.setText("drjones");
        activity.findViewById(R.id.create_username_button).performClick();
        assertEquals("Username Not Created: This username is already in use. Please choose another one.",
                StandIn.alert());
        // After the refusal the button is enabled again for another try, and the current user
        // still has no username.
        assertTrue(activity.findViewById(R.id.create_username_button).isEnabled());
        assertNull(StandIn.config().getCurrentUser().getUsername());
    }
}
