/*
 * Tests MainActivity for a signed-in account: the four tabs and the TabChangedEvent each posts,
 * the navigation drawer and its rows, the policy screen, the feedback mail, sign out with its
 * cache clearing, and the first-run hint tour. signedIn stores a login before each test. start
 * builds the activity and waits until the news feed shows a known post. Every test except the hint
 * tour marks the tour as shown before start, so no hint dialog covers the screen. Drawer rows are
 * clicked by position through clickDrawerRow, and results are checked through the intents shadowOf
 * records, the stored config and the dialogs Robolectric keeps.
 */
package com.sylavel.mobile.main;

import static com.sylavel.mobile.StandIn.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jakewharton.disklrucache.DiskLruCache;
import com.squareup.otto.Subscribe;
import com.sylavel.mobile.R;
import com.sylavel.mobile.StandIn;
import com.sylavel.mobile.SylavelApplication;
import com.sylavel.mobile.SylavelTestRunner;
import com.sylavel.mobile.activities.firstux.StartActivity;
import com.sylavel.mobile.activities.main.BrowseFeedFragment;
import com.sylavel.mobile.activities.main.FeedFragment;
import com.sylavel.mobile.activities.main.MainActivity;
import com.sylavel.mobile.activities.main.SelectInterestsFragment;
import com.sylavel.mobile.activities.post.FullScreenFragmentActivity;
import com.sylavel.mobile.events.application.TabChangedEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

/** The main screen: tabs, drawer, policies, feedback, sign out and the hint tour (issue 6). */
@RunWith(SylavelTestRunner.class)
public class MainScreenTest {

    /**
     * Replaced on each start; the sign-out test recreates, pauses and destroys the activity
     * through it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void signedIn() throws Exception {
        StandIn.signInDrSmith();
    }

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Waits for a post title in the pager's text, so the feed has loaded before any step of a
        // test.
        StandIn.idleUntil("the news feed", () -> StandIn.shownText(activity.findViewById(R.id.pager)).contains("Antibiotic stewardship"));
    }

    private String title() {
        return activity.getActionBar().getTitle().toString();
    }

    private void clickDrawerRow(int position) {
        ListView list = (ListView) activity.findViewById(R.id.navigation_drawer);
        // Builds the row's view from the adapter and clicks with the position, which also serves
        // as the id; the idle afterwards lets the click's effects finish.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idleFor(500);
    }

    private DrawerLayout drawer() {
        return (DrawerLayout) activity.findViewById(R.id.drawer_layout);
    }

    /** Robolectric draws nothing itself, and the drawer slides only while drawn: one pass. */
    private void slide() {
        idleFor(500);
        View screen = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's size, so the whole window, the drawer included, is
        // drawn once.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        idleFor(100);
    }

    private boolean homeOpensDrawer() {
        shadowOf(activity).clickMenuItem(android.R.id.home);
        slide();
        // Reads the drawer state after one slide, then closes the drawer without animation so the
        // next Home tap starts from a closed drawer.
        boolean open = drawer().isDrawerOpen(Gravity.START);
        drawer().closeDrawer(Gravity.START, false);
        idleFor(500);
        return open;
    }

    @Test
    public void fourTabsEachSetTheirTitleAndPostTabChanged() {
        StandIn.config().setTourOverlayShown();
        start();
        List<Fragment> posted = new ArrayList<>();
        // Subscribes to the activity's Otto bus and records the fragment of each TabChangedEvent,
        // so the last entry shows which tab posted most recently.
        Object listener = new Object() {
            @Subscribe
            public void onTabChanged(TabChangedEvent event) {
                posted.add(event.getFragment());
            }
        };
        activity.getBus().register(listener);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tab_indicator)).getChildAt(0);
        // Child 0 of the tab indicator holds the tab views, and there are four of them.
        assertEquals(4, tabs.getChildCount());
        assertEquals("News Feed", title());

        // Both arrays are indexed by tab position and give the title each tab must show and the
        // fragment class it must post.
        String[] titles = {"News Feed", "Browse", "Following", "Following 5 topics"};
        Class<?>[] fragments = {FeedFragment.class, BrowseFeedFragment.class, FeedFragment.class, SelectInterestsFragment.class};
        // Tab 2 takes tab 0's path with another feed (FeedsTest reads its title).
        for (int tab : new int[] {1, 3, 0}) {
            tabs.getChildAt(tab).performClick();
            // The topics' count comes with the categories, which may still be on their way.
            StandIn.idleUntil(titles[tab], () -> titles[tab].equals(title()));
            assertTrue(tabs.getChildAt(tab).isSelected());
            // The fragment in the latest event must be of the class expected for the tab just
            // clicked.
            assertEquals(fragments[tab], posted.get(posted.size() - 1).getClass());
        }
    }

    /**
     * The tall screen lets the drawer list lay out every row down to the version, so shownText can
     * read them all.
     */
    @Test
    @Config(qualifiers = "h800dp")
    public void drawerListsTheMenuWithTheVersionLastAndFollowsTheScreensToggleEvents() {
        StandIn.config().setTourOverlayShown();
        start();
        // Home opens the drawer on the main screen; homeOpensDrawer closes it again afterwards.
        assertTrue(homeOpensDrawer());
        drawer().openDrawer(Gravity.START, false);
        idleFor(500);
        String rows = StandIn.shownText(activity.findViewById(R.id.navigation_drawer));
        // Row positions are 0 to 3 for the policies, 4 for Sign Out, 5 for a blank row that adds
        // no line to this text, 6 for Send Feedback, and the version comes last.
        assertTrue(rows.startsWith("Terms of Use\nPrivacy Policy\nCommunity Guidelines\nFrequently Asked Questions\nSign Out\nSend Feedback\nVersion "));
        // The blank row picks nothing, but the pick still closes the drawer.
        clickDrawerRow(5);
        slide();
        assertFalse(drawer().isDrawerOpen(Gravity.START));
        // The blank row starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A browse feed turns the toggle off (Home goes back); the hub's toggle event turns it on.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tab_indicator)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        idleFor(500);
        activity.findViewById(R.id.button_new_in_all_categories).performClick();
        idleFor(1000);
        // The browse feed sets its own title, and Home then goes back to Browse instead of opening
        // the drawer.
        assertEquals("New in All Categories", title());
        assertFalse(homeOpensDrawer());
        assertEquals("Browse", title());
        // Back on Browse the toggle is on again, so Home opens the drawer.
        assertTrue(homeOpensDrawer());
    }

    @Test
    public void policyRowsOpenTheirPolicyFullScreen() {
        StandIn.config().setTourOverlayShown();
        start();
        // Both arrays are indexed by drawer position, so one position picks a row's title and its
        // text.
        String[] titles = activity.getResources().getStringArray(R.array.settings_and_policies_titles);
        String[] texts = activity.getResources().getStringArray(R.array.policies_texts);
        // Rows 0 to 3 take one path with their position; the last of them stands for all.
        int position = 3;
        clickDrawerRow(position);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenFragmentActivity.class.getName(), intent.getComponent().getClassName());
        FullScreenFragmentActivity policies = Robolectric.buildActivity(FullScreenFragmentActivity.class, intent).setup().get();
        idleFor(500);
        assertEquals(titles[position], policies.getActionBar().getTitle());
        assertTrue(StandIn.shownText(policies.findViewById(R.id.post_container)).contains(texts[position]));
        shadowOf(policies).clickMenuItem(android.R.id.home);
        // Home on the policy screen finishes it.
        assertTrue(policies.isFinishing());
    }

    @Test
    public void feedbackRowSendsTheMailtoChooser() {
        StandIn.config().setTourOverlayShown();
        start();
        // Row 6 is Send Feedback.
        clickDrawerRow(6);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send e-mail using:", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        assertEquals("feedback@localhost", email.getData().getSchemeSpecificPart());
        assertEquals("Sylavel for Android Feedback", email.getStringExtra(Intent.EXTRA_SUBJECT));
        // The mail body ends with the signed-in username.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).endsWith("Username: drsmith"));
    }

    /**
     * Opens a second handle on the app subdirectory of the cache and reads entry 0 of the feed's
     * key as a serialized String, returning null when the key has no entry. The key is lowercased
     * because DiskLruCache accepts only lowercase letters, digits, underscores and hyphens, so
     * FOLLOWED_FEED is read under feed_type_followed_feed. The finally block closes the handle
     * whether the read succeeds or fails.
     */
    private static String cachedFeed(String name) throws Exception {
        File directory = new File(SylavelApplication.getInstance().getCacheDir(), "app");
        DiskLruCache cache = DiskLruCache.open(directory, 38, 1, 1000 * 1000);
        try {
            DiskLruCache.Snapshot snapshot = cache.get(("FEED_TYPE_" + name).toLowerCase());
            return snapshot == null ? null : (String) new ObjectInputStream(snapshot.getInputStream(0)).readObject();
        } finally {
            cache.close();
        }
    }

    @Test
    public void signOutAsksThenClearsLoginAndFeedCacheAndReturnsToStart() throws Exception {
        StandIn.config().setTourOverlayShown();
        start();
        // Waits until the feed is cached, so the null check after sign out shows the entry was
        // removed rather than never written.
        StandIn.idleUntil("the followed feed cached", () -> {
            try {
                return cachedFeed("FOLLOWED_FEED") != null;
            } catch (Exception e) {
                // Wraps the checked exception so that a cache failure inside the lambda still
                // fails the test.
                throw new AssertionError(e);
            }
        });
        clickDrawerRow(4);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to sign out?", shadowOf(confirm).getMessage());
        // Cancelling keeps the login and starts no activity.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleFor(500);
        assertEquals("drsmith", StandIn.config().getCurrentUser(null).getUsername());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // An open confirmation is shown again after the screen is recreated.
        clickDrawerRow(4);
        // recreate returns the controller, so get() gives the new activity, which must show the
        // confirmation again.
        activity = controller.recreate().get();
        confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        assertEquals("Are you sure you want to sign out?", shadowOf(confirm).getMessage());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The system pauses and destroys the finishing screen.
        controller.pause().stop().destroy();
        idleFor(500);
        assertNull(StandIn.config().getCurrentUser(null));
        // The token is cleared to an empty string, not set to null.
        assertEquals("", StandIn.config().getAccessToken());
        assertEquals(StartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Both feed entries are gone from the disk cache after sign out.
        assertNull(cachedFeed("FOLLOWED_FEED"));
        assertNull(cachedFeed("NEWS_FEED"));
    }

    @Test
    public void hintTourPointsInTurnThenIsMarkedShownAndDoesNotComeBack() {
        // The tour is not marked as shown here, so the hints appear.
        start();
        String[] hints = {"Tap here to post a patient case", "Choose the topics", "Your news feed shows", "Tap here for settings"};
        // The hints appear one after another in this order, each after an idle, and OK moves on to
        // the next; the flag stays unset until the last one is confirmed.
        for (String hint : hints) {
            idleFor(1000);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertTrue(StandIn.shownText(dialog.getWindow().getDecorView()).startsWith(hint));
            assertFalse(StandIn.config().isTourOverlayShown());
            dialog.getWindow().getDecorView().findViewById(R.id.hint_ok_button).performClick();
        }
        idleFor(1000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(StandIn.config().isTourOverlayShown());

        // Keeps the last tour dialog; after a second start the latest dialog is still this one, so
        // the tour has not opened again.
        Dialog last = ShadowDialog.getLatestDialog();
        start();
        idleFor(1000);
        assertEquals(last, ShadowDialog.getLatestDialog());
    }
}
