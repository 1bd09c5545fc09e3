/*
 * Drives MainActivity under Robolectric against the test server, signed in and with the tour
 * overlay marked as shown before each test. startOnNewsFeed builds the activity and waits for the
 * categories and a first page of ten rows. The other helpers find tab fragments by their pager
 * tags, click tabs, read list adapters, simulate drags and draw animation frames. The tests check
 * row text, paging to fifteen rows, pull-to-refresh, the disk cache and saved position after a
 * restart with a refused token, the follow, unfollow, report and share options, and the browse hub
 * and category feeds with Up navigation.
 */
package com.sylavel.mobile.feeds;

import static com.sylavel.mobile.StandIn.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sylavel.mobile.R;
import com.sylavel.mobile.StandIn;
import com.sylavel.mobile.SylavelTestRunner;
import com.sylavel.mobile.activities.main.MainActivity;
import com.sylavel.mobile.activities.post.FullScreenFragmentActivity;
import com.sylavel.mobile.api.models.activity.ActivityFeedItem;
import com.sylavel.standin.StandInApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowView;

import java.lang.reflect.Method;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Issue 7: the news feed, followed posts, browse feeds and a feed row's actions (J13-J16, J18). */
@RunWith(SylavelTestRunner.class)
public class FeedsTest {

    /**
     * Replaced when a test restarts the activity; tab, clickTab and browseChild all read the
     * current activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * Runs before each test, before any activity is built, so the activity starts signed in and
     * with the tour flag already set.
     */
    @Before
    public void signedIn() throws Exception {
        StandIn.signInDrSmith();
        StandIn.config().setTourOverlayShown();
    }

    /** Starts MainActivity; waits for the categories (they reload the news feed) and its first page. */
    private ListView startOnNewsFeed() {
        // setup() drives the activity through create, start, resume and visible before the lists
        // are read.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ListView news = list(tab(0));
        // Both conditions are needed: a count of ten alone could pass on the first load, before
        // the categories arrive and trigger the reload.
        StandIn.idleUntil("the news feed", () -> StandIn.config().getCategories() != null && count(news) == 10);
        return news;
    }

    private Fragment tab(int position) {
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>"; the tests
        // use 0 for the news feed, 1 for Browse and 2 for the followed feed.
        return activity.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    /**
     * The tab views are the children of the indicator's first child, in pager order, so position
     * picks the same page as in tab.
     */
    private void clickTab(int position) {
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.tab_indicator)).getChildAt(0)).getChildAt(position).performClick();
    }

    private Fragment browseChild() {
        // Looked up again after each click because each browse feed or category list is opened
        // under this tag.
        return activity.getFragmentManager().findFragmentByTag("BrowseFeedFragmentChild");
    }

    private static ListView list(Fragment fragment) {
        return (ListView) fragment.getView().findViewById(R.id.list_view);
    }

    private static int count(ListView list) {
        // A missing adapter counts as zero rows, so wait predicates can poll before the list has
        // been filled.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    private static ActivityFeedItem item(ListView list, int position) {
        return (ActivityFeedItem) list.getAdapter().getItem(position);
    }

    /**
     * Sends a down event, twenty moves 10 ms apart spread evenly along y, then an up event at 250
     * ms, and idles one second. From 20 to 600 each step moves 29 px; equal fromY and toY make a
     * tap.
     */
    private static void touch(View view, float x, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 20; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 20, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, x, toY, 0));
        idleFor(1000);
    }

    /** Drags the list up a little at a time, as a reader does, until the page with max_id is in (15 rows). */
    private static void scrollUntilTheOlderPageIsIn(ListView news) {
        // Stops once the older page has arrived (count no longer 10) or row 9 is visible. Idling
        // after each 20 px step runs the scroll callbacks that may request the page.
        while (count(news) == 10 && news.getLastVisiblePosition() < 9) {
            news.scrollListBy(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        StandIn.idleUntil("the older page", () -> count(news) == 15);
    }

    /** Draws a second of frames of the layout's children, which runs their view animations to the end. */
    private static void drawFrames(ViewGroup layout) throws Exception {
        // drawChild is protected, so it is reached through reflection. Passing the current uptime
        // lets each draw advance the animations by the 100 ms that idleFor moves the clock.
        Method drawChild = ViewGroup.class.getDeclaredMethod("drawChild", Canvas.class, View.class, long.class);
        drawChild.setAccessible(true);
        // The bitmap only gives the canvas a target; the drawn pixels are never read.
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 10; frame++) {
            idleFor(100);
            for (int i = 0; i < layout.getChildCount(); i++) {
                drawChild.invoke(layout, canvas, layout.getChildAt(i), SystemClock.uptimeMillis());
            }
        }
    }

    private PopupWindow openOptions(ListView list, int row) {
        // row indexes the visible child views, not adapter positions. The popup is read as the
        // latest one the application showed.
        list.getChildAt(row).findViewById(R.id.feedlet_options).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void newsFeedShowsRowsAndPagesOlderPostsNearTheEnd() {
        // The first row is post 18. setSelection(1) below moves the second item to the top, so
        // getChildAt(0) then shows it.
        ListView news = startOnNewsFeed();

        assertEquals("News Feed", activity.getActionBar().getTitle());
        String first = StandIn.shownText(news.getChildAt(0));
        // Only the start and end of the row text are checked; the part between them is left out of
        // the assertion.
        assertTrue(first, first.startsWith("Unsolved\nSyncope during exercise in a teenage athlete\ndrlee · Cardiology · "));
        assertTrue(first, first.endsWith("Australia\nA 16-year-old footballer collapsed during a sprint and recovered within a"
                + " minute. Family history of sudden death. Image of the resting ECG a…\n0\nComments\n"));
        assertTrue(news.getChildAt(0).findViewById(R.id.image_gallery).isShown());
        news.setSelection(1);
        idleFor(1000);
        String second = StandIn.shownText(news.getChildAt(0));
        assertTrue(second, second.startsWith("Following\nAntibiotic stewardship in the ED\ndrjones · Emergency Medicine · "));
        assertTrue(second, second.endsWith("2\nComments\ndrsmith commented 6 hours ago\nDid you see any change in return visits?\n"));
        assertTrue(news.getChildAt(0).findViewById(R.id.feedlet_rating_1).isShown());

        scrollUntilTheOlderPageIsIn(news);
        assertEquals("Teaching ECG interpretation to interns", item(news, 14).getObject().getDisplayName());
    }

    @Test
    public void pullToRefreshShowsWhatChangedAtTheServer() throws Exception {
        ListView news = startOnNewsFeed();
        assertFalse(news.getChildAt(0).findViewById(R.id.following_post_badge).isShown());

        // drsmith follows the post from another device.
        assertEquals(200, StandIn.call("POST", "/posts/18/follow", null).getResponseCode());
        // The layout is found on the news tab's fragment view; it wraps the list.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) tab(0).getView().findViewById(R.id.swipe_container);
        // The layout calls its listener when its spinner animation ends, which takes drawn frames.
        ShadowView.setUseRealViewAnimations(true);
        // Real view animations are a static switch, so the finally block turns them off again for
        // the tests that follow.
        try {
            // A 580 px pull down from near the top of the layout.
            touch(swipe, 100, 20, 600);
            drawFrames(swipe);
        } finally {
            ShadowView.setUseRealViewAnimations(false);
        }

        // Waits for the spinner to stop and for the row's model to carry the follow set at the
        // server.
        StandIn.idleUntil("the refreshed row", () -> !swipe.isRefreshing() && item(news, 0).getObject().getFollowing());
        assertTrue(news.getChildAt(0).findViewById(R.id.following_post_badge).isShown());
    }

    @Test
    public void nextStartShowsTheCachedFeedAtTheSavedPostAndAlertsAFailedFollow() {
        ListView news = startOnNewsFeed();
        scrollUntilTheOlderPageIsIn(news);
        // Lands in the older page. The position actually shown is read back afterwards, rather
        // than assuming 11.
        news.setSelection(11);
        idleFor(1000);
        int shownPosition = news.getFirstVisiblePosition();
        int shownPost = item(news, shownPosition).getObject().getId();
        controller.pause().stop().destroy();
        // Destroying the activity saves the top post's id under "NEWS_FEED"; the pair's first
        // element is that id, with (0, 0) returned when nothing is saved.
        assertEquals(shownPost, (int) StandIn.config().getCurrentFeedlet("NEWS_FEED", new Pair<>(0, 0)).first);

        // The server now refuses every call: the next start shows the disk cache.
        StandIn.config().setAccessToken("expired");
        // A second activity starts with the same config. With the token refused, all fifteen rows
        // must come from the disk cache, restored at the saved position.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ListView cached = list(tab(0));
        // A fixed idle rather than a wait, since no network answer is expected to fill the list.
        idleFor(1000);
        assertEquals(15, count(cached));
        assertEquals(shownPosition, cached.getFirstVisiblePosition());
        assertEquals(shownPost, item(cached, shownPosition).getObject().getId());

        // Child 0 is the row at the restored position, so the follow targets the same post named
        // in the alert's message.
        openOptions(cached, 0).getContentView().findViewById(R.id.follow).performClick();
        StandIn.idleUntil("the follow alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null && "Unable to Follow Post".equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        assertEquals("You could not follow \"" + item(cached, shownPosition).getObject().getDisplayName() + "\". Please try again.",
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertFalse(cached.getChildAt(0).findViewById(R.id.following_post_badge).isShown());
    }

    /** A jump past the last five rows, as a fling makes, still asks for the older page. */
    @Test
    public void jumpingToTheLastRowPagesOlderPosts() {
        // setSelection(9) puts the last of the ten rows at the top in one move, with no scroll
        // steps in between.
        ListView news = startOnNewsFeed();
        news.setSelection(9);
        StandIn.idleUntil("the older page", () -> count(news) == 15);
    }

    /** A follow that fails after a move to the followed tab, which does not hold the post, stops the spinner there. */
    @Test
    public void aFailedFollowReachesAFeedWithoutThePost() {
        ListView news = startOnNewsFeed();
        clickTab(2);
        // Waiting for the spinner to stop as well keeps the later spinner assertions about the
        // follow alone.
        StandIn.idleUntil("the followed feed", () -> count(list(tab(2))) == 3 && !StandIn.spinning(activity));
        clickTab(0);
        idleFor(1000);
        // With the server stopped, the follow below can only fail, and that failure comes after
        // the tab switch.
        StandInApiServer.start().stop();

        openOptions(news, 0).getContentView().findViewById(R.id.follow).performClick();
        // The spinner appears on the click itself, before any answer from the server.
        assertTrue(StandIn.spinning(activity));
        clickTab(2);
        StandIn.idleUntil("the failed follow", () -> !StandIn.spinning(activity));
        assertFalse(news.getChildAt(0).findViewById(R.id.following_post_badge).isShown());
    }

    /** The options of the lowest row open raised, so the popup ends on the screen. */
    @Test
    public void optionsNearTheBottomOpenAbove() {
        ListView news = startOnNewsFeed();
        // Places row 1's top 100 px above the list's bottom, so the last visible child sits at the
        // bottom edge.
        news.setSelectionFromTop(1, news.getHeight() - 100);
        idleFor(1000);
        PopupWindow options = openOptions(news, news.getChildCount() - 1);
        idleFor(1000);
        View popup = options.getContentView().getRootView();
        // The popup's window y plus its height gives its bottom edge on screen, which must not
        // pass the display height.
        int bottom = ((WindowManager.LayoutParams) popup.getLayoutParams()).y + popup.getHeight();
        assertTrue(bottom + " past the screen", bottom <= activity.getResources().getDisplayMetrics().heightPixels);
    }

    @Test
    public void followedTabShowsTheFollowedPosts() {
        startOnNewsFeed();
        clickTab(2);
        ListView followed = list(tab(2));
        // Three followed posts are expected, checked below in this order.
        StandIn.idleUntil("the followed feed", () -> count(followed) == 3);

        assertEquals("Following", activity.getActionBar().getTitle());
        assertEquals("Antibiotic stewardship in the ED", item(followed, 0).getObject().getDisplayName());
        assertEquals("Infant with prolonged jaundice", item(followed, 1).getObject().getDisplayName());
        assertEquals("Fever and rash after travel to Southeast Asia", item(followed, 2).getObject().getDisplayName());
    }

    @Test
    public void browseHubOpensEachFeedAndUpReturnsToIt() {
        startOnNewsFeed();
        clickTab(1);
        idleFor(1000);
        assertEquals("Browse", activity.getActionBar().getTitle());
        View hub = tab(1).getView();
        int[] buttons = {R.id.button_new_in_all_categories, R.id.button_new_in_your_specialty, R.id.button_browse_most_popular};
        String[] titles = {"New in All Categories", "New in Your Specialty", "Most Popular"};
        // The four arrays line up by index: button, action bar title, expected row count and first
        // post title.
        int[] rows = {18, 10, 18};
        String[] firstPosts = {"Syncope during exercise in a teenage athlete", "Antibiotic stewardship in the ED",
                "Chest pain with normal troponin in a 34-year-old"};

        for (int i = 0; i < buttons.length; i++) {
            hub.findViewById(buttons[i]).performClick();
            idleFor(1000);
            ListView feed = list(browseChild());
            // Copied into a local because the lambda below cannot capture the loop variable i.
            int expected = rows[i];
            StandIn.idleUntil(titles[i], () -> count(feed) == expected);
            assertEquals(titles[i], activity.getActionBar().getTitle());
            assertEquals(firstPosts[i], item(feed, 0).getObject().getDisplayName());

            // Up pops the browse child, leaving an empty back stack and the Browse title.
            shadowOf(activity).clickMenuItem(android.R.id.home);
            idleFor(1000);
            assertEquals(0, activity.getFragmentManager().getBackStackEntryCount());
            assertEquals("Browse", activity.getActionBar().getTitle());
        }
    }

    @Test
    public void tappingACategoryOpensItsFeed() {
        startOnNewsFeed();
        clickTab(1);
        idleFor(1000);
        tab(1).getView().findViewById(R.id.button_choose_category).performClick();
        idleFor(1000);
        assertEquals("Categories", activity.getActionBar().getTitle());
        StickyListHeadersListView categories = (StickyListHeadersListView) browseChild().getView().findViewById(R.id.list_view);
        assertTrue(StandIn.shownText(categories), StandIn.shownText(categories).startsWith("Cardiology\nClinical\nDermatology\n"));

        ListView rows = categories.getWrappedList();
        // Child 1 of the wrapped list is the Dermatology row. A down and up at the same y at its
        // middle makes a tap through the list's touch handling; a row with top 100 and height 80
        // is touched at y 140.
        View dermatology = rows.getChildAt(1);
        touch(rows, 100, dermatology.getTop() + dermatology.getHeight() / 2f, dermatology.getTop() + dermatology.getHeight() / 2f);

        assertEquals("Category: Dermatology", activity.getActionBar().getTitle());
        ListView feed = list(browseChild());
        StandIn.idleUntil("the category feed", () -> count(feed) == 1);
        assertEquals("Sunscreen counselling that works", item(feed, 0).getObject().getDisplayName());
        // Up from a category feed returns to the Categories list, not to the Browse hub.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        idleFor(1000);
        assertEquals("Categories", activity.getActionBar().getTitle());
    }

    @Test
    public void tappingARowOrItsNewestCommentOpensThePost() {
        ListView news = startOnNewsFeed();

        // A click on the row itself sends comment_id -1, while a click on its newest comment below
        // sends that comment's id.
        news.getChildAt(0).performClick();
        Intent post = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenFragmentActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("POST_DETAIL", String.valueOf(post.getSerializableExtra("activity_type")));
        assertEquals(18, post.getIntExtra("post_id", 0));
        assertEquals(-1, post.getIntExtra("comment_id", 0));
        assertTrue(post.getStringExtra("feedlet").contains("\"displayName\":\"Syncope during exercise in a teenage athlete\""));

        news.setSelection(1);
        idleFor(1000);
        // new_comments is on the second item, which setSelection(1) has moved into child 0.
        news.getChildAt(0).findViewById(R.id.new_comments).performClick();
        Intent comment = shadowOf(activity).getNextStartedActivity();
        assertEquals(17, comment.getIntExtra("post_id", 0));
        assertEquals(item(news, 1).getObject().getComment().getId(), comment.getIntExtra("comment_id", 0));
    }

    @Test
    public void optionsFollowAndUnfollowAfterTheServerAnswersAndOpenReportAndShare() {
        ListView news = startOnNewsFeed();

        PopupWindow options = openOptions(news, 0);
        assertEquals("Follow post\nReport post\nShare post\n", StandIn.shownText(options.getContentView()));
        options.getContentView().findViewById(R.id.follow).performClick();
        // The popup closes on the click, but the badge stays hidden until the server's answer
        // arrives.
        assertFalse(options.isShowing());
        assertFalse(news.getChildAt(0).findViewById(R.id.following_post_badge).isShown());
        StandIn.idleUntil("the followed row", () -> news.getChildAt(0).findViewById(R.id.following_post_badge).isShown());

        options = openOptions(news, 0);
        assertEquals("Unfollow post\nReport post\nShare post\n", StandIn.shownText(options.getContentView()));
        options.getContentView().findViewById(R.id.unfollow).performClick();
        StandIn.idleUntil("the unfollowed row", () -> !news.getChildAt(0).findViewById(R.id.following_post_badge).isShown());

        // Report and share open activities directly; each intent is read right after its click.
        openOptions(news, 0).getContentView().findViewById(R.id.report).performClick();
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals("REPORT_POST", String.valueOf(report.getSerializableExtra("activity_type")));
        assertEquals(18, report.getIntExtra("post_id", 0));
        openOptions(news, 0).getContentView().findViewById(R.id.share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("SHARE_POST", String.valueOf(share.getSerializableExtra("activity_type")));
        assertTrue(share.getBooleanExtra("is_patient_case", false));

        // The third item's options show no follow or unfollow entry, only report and share.
        news.setSelection(2);
        idleFor(1000);
        assertEquals("Report post\nShare post\n", StandIn.shownText(openOptions(news, 0).getContentView()));
    }
}
