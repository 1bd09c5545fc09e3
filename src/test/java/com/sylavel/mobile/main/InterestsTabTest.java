/*
 * Signs in, marks the hint tour as shown and opens MainActivity, then checks that following a
 * topic on the Interests tab changes the count in the title and clears the news feed at once. The
 * news list is reached through the fragment the pager adapter tagged for position 0. The feed is
 * loaded before any follow, so its emptying can be seen.
 */
package com.sylavel.mobile.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sylavel.mobile.R;
import com.sylavel.mobile.StandIn;
import com.sylavel.mobile.SylavelTestRunner;
import com.sylavel.mobile.activities.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** J17: the Interests tab follows at once, titles the count and empties the news feed. */
@RunWith(SylavelTestRunner.class)
public class InterestsTabTest {

    @Test
    public void followingATopicRetitlesAndEmptiesTheNewsFeed() throws Exception {
        StandIn.signInDrSmith();
        StandIn.config().setTourOverlayShown();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        ViewGroup clinical = activity.findViewById(R.id.clinical_interests_view);
        ListView news = activity.getFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":0").getView().findViewById(R.id.list_view);

        // Position 3 is the Interests tab; passing false switches without a smooth scroll.
        pager.setCurrentItem(3, false);
        StandIn.idleUntil("the topics", () -> clinical.getChildCount() > 0);
        assertEquals("Following 5 topics", activity.getActionBar().getTitle().toString());
        pager.setCurrentItem(0, false);
        StandIn.idleUntil("the news", () -> news.getAdapter() != null && news.getAdapter().getCount() > 0);

        pager.setCurrentItem(3, false);
        // drsmith follows Cardiology (first row) but not Dermatology (second row).
        clinical.getChildAt(1).performClick();
        // The row is selected as soon as it is tapped, and the title counts six topics.
        assertTrue(clinical.getChildAt(1).isSelected());
        assertEquals("Following 6 topics", activity.getActionBar().getTitle().toString());
        // Following a topic empties the news list right away.
        assertEquals(0, news.getAdapter().getCount());
        // Unfollowing the first row brings the count back to five.
        clinical.getChildAt(0).performClick();
        assertEquals("Following 5 topics", activity.getActionBar().getTitle().toString());
    }
}
