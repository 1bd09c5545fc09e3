package com.sylavel.mobile.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sylavel.mobile.R;
import com.sylavel.mobile.StandIn;
import com.sylavel.mobile.SylavelTestRunner;
import com.sylavel.mobile.activities.post.FullScreenFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J27, J28: reporting a post or a comment, directly or through the terms-of-use step. */
@RunWith(SylavelTestRunner.class)
public class ReportTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() throws Exception {
        StandIn.signInDrSmith();
    }

    /** J27: Submit follows the one chosen reason; the report is taken and the screen closes. */
    @Test
    public void reportPost() {
        Activity screen = start(FullScreenFragmentActivity.getReportPostIntent(context, 9)).get();
        assertEquals("Report a Violation", screen.getActionBar().getTitle());
        Button submit = screen.findViewById(R.id.button_submit);
        assertFalse(submit.isEnabled());
        tap(screen, 1);
        assertTrue(submit.isEnabled());
        tap(screen, 1);
        assertFalse(submit.isEnabled());
        tap(screen, 0);
        submit.performClick();
        closes(screen);
        assertEquals("Reported. Thank you.", toastText());
    }

    /** J27 terms-of-use step: the violation is reported, then both screens close. */
    @Test
    public void reportPostTermsOfUse() {
        ActivityController<FullScreenFragmentActivity> report = start(FullScreenFragmentActivity.getReportPostIntent(context, 9));
        reportTermsOfUse(report, 1);
    }

    /** J28: a comment is reported with one reason; "Comment reported" shows and the screen closes. */
    @Test
    public void reportComment() {
        Activity screen = start(FullScreenFragmentActivity.getReportCommentIntent(context, 17, 7)).get();
        tap(screen, 2);
        ((Button) screen.findViewById(R.id.button_submit)).performClick();
        closes(screen);
        assertEquals("Comment reported. Thank you.", toastText());
    }

    /** J28 terms-of-use step for a comment: both screens close. */
    @Test
    public void reportCommentTermsOfUse() {
        ActivityController<FullScreenFragmentActivity> report = start(FullScreenFragmentActivity.getReportCommentIntent(context, 17, 7));
        reportTermsOfUse(report, 2);
    }

    /** Opens the terms-of-use row for a result, reports a violation there and hands the result back. */
    private void reportTermsOfUse(ActivityController<FullScreenFragmentActivity> report, int requestCode) {
        tap(report.get(), 4);
        IntentForResult started = shadowOf(report.get()).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        report.pause();
        Activity terms = start(started.intent).get();
        Button submit = terms.findViewById(R.id.button_submit);
        assertFalse(submit.isEnabled());
        tap(terms, 4);
        submit.performClick();
        closes(terms);
        assertEquals("Reported. Thank you.", toastText());
        assertEquals(Activity.RESULT_OK, shadowOf(terms).getResultCode());
        shadowOf(report.get()).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(terms).getResultIntent());
        assertTrue(report.get().isFinishing());
    }

    private static ActivityController<FullScreenFragmentActivity> start(Intent intent) {
        return Robolectric.buildActivity(FullScreenFragmentActivity.class, intent).setup();
    }

    private static void tap(Activity screen, int position) {
        ListView list = screen.findViewById(R.id.list_view);
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /** Waits for the screen to close, or fails with the alert shown instead. */
    private static void closes(Activity screen) {
        StandIn.idleUntil("the screen to close or an alert", () -> screen.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != null);
        if (!screen.isFinishing()) {
            fail("Alert: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        }
    }

    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }
}
