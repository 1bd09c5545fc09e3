/*
 * Robolectric tests of the comment section on a post screen: listing, sending, marking a comment
 * helpful and reporting it. Each test signs in first, opens post 10 and then drives views by id,
 * checking their text and counts. Where a result shows up only after later work, StandIn.idleUntil
 * is given a condition to wait on before the asserts. The second test builds the activity itself
 * and runs its own StandInApiServer, so it can stop that server after the post has loaded but
 * before the comments are requested.
 */
package com.sylavel.mobile.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sylavel.mobile.R;
import com.sylavel.mobile.StandIn;
import com.sylavel.mobile.SylavelTestRunner;
import com.sylavel.mobile.activities.post.FullScreenFragmentActivity;
import com.sylavel.mobile.activities.post.PostActivityType;
import com.sylavel.standin.StandInApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Issue 8, J21: the comments of drsmith's case, post 10 (by drjones, drlee retracted, drlee). */
@RunWith(SylavelTestRunner.class)
public class CommentsTest {

    /**
     * Runs before each test, so every screen opens as the same signed-in member, the author of
     * case post 10.
     */
    @Before
    public void signIn() throws Exception {
        StandIn.signInDrSmith();
    }

    /** The list with its count; send only for non-blank text; the new comment is appended and scrolled to. */
    @Test
    public void addsAComment() throws Exception {
        Activity activity = PostScreen.open(10).get();
        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.comments_view);
        // The count label shows the number in parentheses and matches the row count. The second of
        // the three comments is retracted, so its body reads as the retraction notice and not as
        // its text.
        assertEquals("(3)", StandIn.shownText(activity, R.id.comments_number));
        assertEquals(3, rows.getChildCount());
        assertEquals("Sounds like pericarditis. NSAIDs plus colchicine.", body(rows, 0));
        assertEquals("This comment has been retracted.", body(rows, 1));

        EditText box = (EditText) activity.findViewById(R.id.add_comment_text);
        View send = activity.findViewById(R.id.add_comment_send);
        // performClick returns whether an OnClickListener ran. False for a box of spaces means the
        // send button has no listener for blank text, and true once the box holds real text.
        box.setText("   ");
        assertFalse(send.performClick());
        box.setText("Echo was normal, colchicine started.");
        assertTrue(send.performClick());

        // The fourth row appears only later, so the test waits for it before checking the new
        // count, the new last row and the cleared box.
        StandIn.idleUntil("the fourth comment", () -> rows.getChildCount() == 4);
        assertEquals("(4)", StandIn.shownText(activity, R.id.comments_number));
        assertEquals("Echo was normal, colchicine started.", body(rows, 3));
        assertEquals("", box.getText().toString());
        View scroll = activity.findViewById(R.id.scroll_view);
        // Scrolled to the bottom means a positive offset whose visible window (offset plus height)
        // reaches the bottom of the scroll view's single child. For example, with a height of 800
        // and content ending at 2000, the offset must reach 1200.
        StandIn.idleUntil("scrolled to the bottom", () -> scroll.getScrollY() > 0
                && scroll.getScrollY() + scroll.getHeight() >= ((ViewGroup) scroll).getChildAt(0).getBottom());
    }

    /** Once the comments failed to load, a sent comment loads them all, itself included. */
    @Test
    public void aCommentAfterTheCommentsFailedLoadsThemAll() throws Exception {
        // A server this test alone controls, so it can be stopped partway through the load.
        StandInApiServer server = StandInApiServer.start();
        ActivityController<FullScreenFragmentActivity> controller = Robolectric.buildActivity(
                FullScreenFragmentActivity.class, PostScreen.intent(10, PostScreen.feedlet(10)));
        // The server holds the post's request until the screen is up; once the answer waits on
        // the main looper, the server goes, before the comments are asked for.
        synchronized (server) {
            controller.setup();
        }
        // Polls every 10 ms, for at most 10 s, until the main looper has work queued. If time runs
        // out, the test goes on and the asserts below decide.
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        server.stop();
        Activity activity = controller.get();
        // The screen counts as loaded with failed comments once the specialty shows and no spinner
        // runs. The comments title stays hidden in that state.
        StandIn.idleUntil("the failed comments", () -> activity.findViewById(R.id.specialty).isShown() && !StandIn.spinning(activity));
        assertFalse(activity.findViewById(R.id.comments_title).isShown());

        // Serving again lets the send succeed. The answer must bring the whole list, so row 0 is
        // the oldest comment and row 3 the new one.
        StandIn.server();
        ((EditText) activity.findViewById(R.id.add_comment_text)).setText("Echo was normal, colchicine started.");
        activity.findViewById(R.id.add_comment_send).performClick();
        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.comments_view);
        StandIn.idleUntil("the comments", () -> rows.getChildCount() == 4);
        assertEquals("Sounds like pericarditis. NSAIDs plus colchicine.", body(rows, 0));
        assertEquals("Echo was normal, colchicine started.", body(rows, 3));
    }

    /** "Helpful" on another member's comment raises its count; a comment's options lead to its report. */
    @Test
    public void marksHelpfulAndReports() throws Exception {
        Activity activity = PostScreen.open(10).get();
        // Row 0 is another member's comment that already has one helpful mark.
        View row = ((ViewGroup) activity.findViewById(R.id.comments_view)).getChildAt(0);
        assertEquals("1", ((TextView) row.findViewById(R.id.helpful_number)).getText().toString());

        // After the click, the row swaps its mark button for the found indicator and the count
        // rises from 1 to 2.
        row.findViewById(R.id.helpful_mark).performClick();
        StandIn.idleUntil("marked helpful", () -> row.findViewById(R.id.helpful_found).isShown());
        assertEquals("2", ((TextView) row.findViewById(R.id.helpful_number)).getText().toString());
        assertFalse(row.findViewById(R.id.helpful_mark).isShown());

        // The options lead straight to the report screen, whose intent carries the post id and the
        // comment id.
        row.findViewById(R.id.more_options).performClick();
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostActivityType.REPORT_COMMENT, report.getSerializableExtra("activity_type"));
        assertEquals(10, report.getIntExtra("post_id", -1));
        // The row keeps its comment id as an Integer tag. Unboxing it to int makes assertEquals
        // compare two ints rather than an Object with an int.
        assertEquals((int) (Integer) row.getTag(), report.getIntExtra("comment_id", -1));
    }

    /**
     * Reads the body text of the row at index; it throws if that row has no body view, since
     * findViewById then gives null.
     */
    private static String body(ViewGroup rows, int index) {
        return ((TextView) rows.getChildAt(index).findViewById(R.id.body)).getText().toString();
    }
}
