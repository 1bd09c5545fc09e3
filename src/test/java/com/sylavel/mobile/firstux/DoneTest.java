/*
 * Takes a signed-in account that has a username through Welcome and the interests list to the done
 * screen, then checks that its button starts MainActivity and finishes the first-run activity. The
 * account already follows enough topics, so Continue on the interests list works at once.
 */
package com.sylavel.mobile.firstux;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sylavel.mobile.R;
import com.sylavel.mobile.StandIn;
import com.sylavel.mobile.SylavelTestRunner;
import com.sylavel.mobile.activities.firstux.DoneFragment;
import com.sylavel.mobile.activities.firstux.FirstUXActivity;
import com.sylavel.mobile.activities.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

/** J10: the done screen ends the first run. */
@RunWith(SylavelTestRunner.class)
public class DoneTest {

    @Test
    public void doneOpensMainAndFinishesFirstRun() throws Exception {
        FirstUXActivity activity = FirstRun.start("drsmith", "password1");
        FirstRun.openInterests(activity);
        activity.findViewById(R.id.button_continue).performClick();
        // Checks for both the DoneFragment in the container and its button before clicking.
        StandIn.idleUntil("done", () -> FirstRun.shown(activity) instanceof DoneFragment
                && activity.findViewById(R.id.done_button) != null);

        activity.findViewById(R.id.done_button).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
