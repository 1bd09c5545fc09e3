/*
 * Checks that the welcome screen of FirstUXActivity shows different texts and leads to a different
 * next screen depending on whether the signed-in account has a username. The account with a
 * username goes on to the topic list. The account without one is asked to create one and goes on
 * to CreateUsernameFragment.
 */
package com.sylavel.mobile.firstux;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sylavel.mobile.R;
import com.sylavel.mobile.StandIn;
import com.sylavel.mobile.SylavelTestRunner;
import com.sylavel.mobile.activities.firstux.CreateUsernameFragment;
import com.sylavel.mobile.activities.firstux.FirstUXActivity;
import com.sylavel.mobile.activities.firstux.SelectInitialInterestsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;

/** J7: the welcome screen leads on by whether the member has a username. */
@RunWith(SylavelTestRunner.class)
public class WelcomeTest {

    @Test
    public void memberWithUsernameGoesOnToInterests() throws Exception {
        FirstUXActivity activity = FirstRun.start("drsmith", "password1");
        assertEquals("Welcome!", StandIn.shownText(activity, R.id.text_title_welcome));
        assertEquals("The network for clinicians", StandIn.shownText(activity, R.id.text_subtitle_welcome));
        assertEquals("Get Started", StandIn.shownText(activity, R.id.button_welcome));

        // openInterests taps Get Started and waits until topics are listed.
        FirstRun.openInterests(activity);
        assertTrue(FirstRun.shown(activity) instanceof SelectInitialInterestsFragment);
    }

    @Test
    public void memberWithoutUsernameGoesOnToCreateUsername() throws Exception {
        FirstUXActivity activity = FirstRun.start("newdoc@example.com", "password2");
        assertEquals("Before you start, please create a username.", StandIn.shownText(activity, R.id.text_body_first_part_welcome));
        assertEquals("Continue", StandIn.shownText(activity, R.id.button_welcome));

        activity.findViewById(R.id.button_welcome).performClick();
        // Waits on the fragment in the first-run container rather than a view, because the kind of
        // screen is what is checked.
        StandIn.idleUntil("create username", () -> FirstRun.shown(activity) instanceof CreateUsernameFragment);
    }
}
