/*
 * Exercises the first choice of topics in FirstUXActivity: the minimum count that enables the
 * Continue button, saving follows on Continue, and the alerts and undone selections when the
 * server refuses. Rows are found by topic name through FirstRun.topic. followedStored reads back
 * which categories the stored config marks as followed.
 */
package com.sylavel.mobile.firstux;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import com.sylavel.mobile.R;
import com.sylavel.mobile.StandIn;
import com.sylavel.mobile.SylavelTestRunner;
import com.sylavel.mobile.activities.firstux.DoneFragment;
import com.sylavel.mobile.activities.firstux.FirstUXActivity;
import com.sylavel.mobile.api.models.posts.Category;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** J9: choosing the first interests, and the failure paths of following. */
@RunWith(SylavelTestRunner.class)
public class SelectInitialInterestsTest {

    @Test
    public void fromThreeFollowsContinueOpensDone() throws Exception {
        // drjones follows Emergency Medicine, Infectious Diseases and Health Policy.
        FirstUXActivity activity = FirstRun.start("drjones", "password3");
        FirstRun.openInterests(activity);
        Button button = activity.findViewById(R.id.button_continue);
        // Three follows already meet the minimum, so the button starts with its plain label.
        assertEquals("Follow", button.getText().toString());
        assertTrue(FirstRun.topic(activity, "Health Policy").isSelected());

        // Too few: one unfollow leaves two, and the button asks for one more.
        FirstRun.topic(activity, "Emergency Medicine").performClick();
        // Two topics are followed, one short of three, so the label counts the missing follow and
        // the button is disabled.
        assertEquals("Follow 1 More", button.getText().toString());
        assertFalse(button.isEnabled());
        View cardiology = FirstRun.topic(activity, "Cardiology");
        cardiology.performClick();
        assertTrue(cardiology.isSelected());
        // Back at three follows, the label drops the count and the button turns on again.
        assertEquals("Follow", button.getText().toString());
        assertTrue(button.isEnabled());

        button.performClick();
        StandIn.idleUntil("done", () -> FirstRun.shown(activity) instanceof DoneFragment);
        assertTrue(StandIn.config().getInitialInterestsSelected());
        // The comparison depends on order, so it relies on the order in which getCategories()
        // returns the stored categories.
        assertEquals(List.of("Cardiology", "Health Policy", "Infectious Diseases"), followedStored());
    }

    @Test
    public void failedLoadFollowAndUnfollowShowAlertsAndRevert() throws Exception {
        // A first visit caches the topics; then the server refuses the session.
        FirstRun.openInterests(FirstRun.start("drsmith", "password1"));
        // Replacing the stored token makes the next requests fail, while the topics cached by the
        // first visit remain, so rows still appear after the load error.
        StandIn.config().setAccessToken("revoked");
        FirstUXActivity activity = Robolectric.buildActivity(FirstUXActivity.class).setup().get();
        activity.findViewById(R.id.button_welcome).performClick();
        assertEquals("Unable to Load Topics: The list of topics could not be loaded. Please try again later.",
                StandIn.alert());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        View dermatology = FirstRun.topic(activity, "Dermatology");
        dermatology.performClick();
        // The row shows as selected right after the tap, before the failure arrives; it is
        // unselected again once the alert is dismissed.
        assertTrue(dermatology.isSelected());
        assertEquals("Unable to Follow Topic: You could not follow Dermatology. Please try again.",
                StandIn.alert());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        assertFalse(dermatology.isSelected());

        View cardiology = FirstRun.topic(activity, "Cardiology");
        cardiology.performClick();
        assertEquals("Unable to Unfollow Topic: You could not unfollow Cardiology. Please try again.",
                StandIn.alert());
        // The unfollow is undone the same way, and the stored follows still have five entries.
        assertTrue(cardiology.isSelected());
        assertEquals(5, followedStored().size());
    }

    private static List<String> followedStored() {
        List<String> names = new ArrayList<>();
        for (Category category : StandIn.config().getCategories()) {
            if (category.isFollowing()) {
                names.add(category.getName());
            }
        }
        return names;
    }
}
