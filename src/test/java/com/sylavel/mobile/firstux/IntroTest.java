/*
 * Checks the intro pager that StartActivity shows when the intro has not been marked as shown, and
 * the two ways the pager hands over to SignInFragment. freshInstall starts StandIn's server and
 * builds the activity without setting that flag, so the pager appears. The tests then read the
 * radio group, the config flag and the fragment in start_fragment_container.
 */
package com.sylavel.mobile.firstux;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.sylavel.mobile.R;
import com.sylavel.mobile.StandIn;
import com.sylavel.mobile.SylavelTestRunner;
import com.sylavel.mobile.activities.firstux.SignInFragment;
import com.sylavel.mobile.activities.firstux.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** J2: the intro pager on a fresh install. */
@RunWith(SylavelTestRunner.class)
public class IntroTest {

    private StartActivity activity;

    @Before
    public void freshInstall() {
        StandIn.server();
        activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        StandIn.idleUntil("the intro", () -> activity.findViewById(R.id.pager_pre_sign_in) != null);
    }

    @Test
    public void radioFollowsThePageAndTheLastPageOpensSignIn() {
        ViewPager pager = activity.findViewById(R.id.pager_pre_sign_in);
        RadioGroup radio = activity.findViewById(R.id.radio_group_pre_sign_in);
        // The first page's text opens with this word before any page is changed.
        assertTrue(StandIn.shownText(activity.findViewById(android.R.id.content)).startsWith("Solve\n"));
        int[] buttons = {R.id.radio_button_0_pre_sign_in, R.id.radio_button_1_pre_sign_in,
                R.id.radio_button_2_pre_sign_in, R.id.radio_button_3_pre_sign_in};
        // Pages 1 to 3 each check their own radio button; page 0 is the starting page and needs no
        // move.
        for (int page = 1; page < buttons.length; page++) {
            pager.setCurrentItem(page);
            assertEquals(buttons[page], radio.getCheckedRadioButtonId());
        }
        // Paging through the radio pages alone does not mark the intro as shown.
        assertFalse(StandIn.config().isPreSignInShown());

        // Index 4 lies past the four radio pages; moving there opens sign-in, and only then is the
        // flag set.
        pager.setCurrentItem(4);
        StandIn.idleUntil("sign-in", () -> signInShown());
        assertTrue(StandIn.config().isPreSignInShown());
    }

    @Test
    public void getStartedOpensSignIn() {
        activity.findViewById(R.id.button_pre_sign_in).performClick();
        StandIn.idleUntil("sign-in", () -> signInShown());
        assertTrue(StandIn.config().isPreSignInShown());
    }

    private boolean signInShown() {
        // True once the fragment in the start container is a SignInFragment; false while the
        // pager, or no fragment, is there.
        return activity.getFragmentManager().findFragmentById(R.id.start_fragment_container) instanceof SignInFragment;
    }
}
