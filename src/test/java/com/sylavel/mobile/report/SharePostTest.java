package com.sylavel.mobile.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavel.mobile.R;
import com.sylavel.mobile.StandIn;
import com.sylavel.mobile.SylavelTestRunner;
import com.sylavel.mobile.activities.post.FullScreenFragmentActivity;
import com.sylavel.mobile.views.ShareMemberView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J29: sharing a post with members by username. */
@RunWith(SylavelTestRunner.class)
public class SharePostTest {

    @Before
    public void signIn() throws Exception {
        StandIn.signInDrSmith();
    }

    /** J29: Share waits for a name; two recipients and a message are shared and the screen closes. */
    @Test
    public void sharePost() {
        Activity screen = start(10, true);
        Button share = screen.findViewById(R.id.button_share);
        assertEquals("Share Patient Case", screen.getActionBar().getTitle());
        assertFalse(share.isEnabled());
        addRecipients(screen, "drjones", "drlee");
        assertTrue(share.isEnabled());
        ((EditText) screen.findViewById(R.id.edit_optional_message)).setText("Worth a look");
        share.performClick();
        StandIn.idleUntil("the share screen to close", screen::isFinishing);
        assertEquals("Shared. Thank you.", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText());
    }

    /** "+" adds rows up to 25; the 25th offers none, and removing a row brings it back. */
    @Test
    public void recipientRowsStopAtTwentyFive() {
        Activity screen = start(9, false);
        String[] names = new String[25];
        java.util.Arrays.fill(names, "drlee");
        addRecipients(screen, names);
        LinearLayout rows = screen.findViewById(R.id.list_colleagues);
        assertEquals(25, rows.getChildCount());
        assertNotEquals(View.VISIBLE, row(screen, 24).imageAdd.getVisibility());
        row(screen, 3).imageRemove.performClick();
        StandIn.idleFor(1000);
        assertEquals(24, rows.getChildCount());
        assertEquals(View.VISIBLE, row(screen, 23).imageAdd.getVisibility());
    }

    /** A name cleared and typed again at once keeps its row's "+". */
    @Test
    public void retypedNameKeepsItsAdd() {
        Activity screen = start(9, false);
        addRecipients(screen, "drjones");
        EditText name = row(screen, 0).findViewById(R.id.recipient);
        name.setText("");
        name.setText("drlee");
        StandIn.idleFor(1000);
        assertEquals(View.VISIBLE, row(screen, 0).imageAdd.getVisibility());
        assertEquals(1f, row(screen, 0).imageAdd.getAlpha(), 0f);
    }

    /** Unknown usernames get an alert naming them, and the screen stays open to mend them. */
    @Test
    public void unknownRecipientsAreNamed() {
        Activity screen = start(9, false);
        addRecipients(screen, "drjones", "drnobody", "drghost");
        screen.findViewById(R.id.button_share).performClick();
        assertEquals("Unknown Usernames: These usernames do not exist: \"drnobody\", \"drghost\".", StandIn.alert());
        assertFalse(screen.isFinishing());
        assertTrue(screen.findViewById(R.id.button_share).isEnabled());
    }

    private static Activity start(int postId, boolean isPatientCase) {
        return Robolectric.buildActivity(FullScreenFragmentActivity.class, FullScreenFragmentActivity.getSharePostIntent(
                RuntimeEnvironment.getApplication(), postId, isPatientCase)).setup().get();
    }

    /** Types each name into the last row, tapping that row's "+" before every name after the first. */
    private static void addRecipients(Activity screen, String... names) {
        for (int i = 0; i < names.length; i++) {
            if (i > 0) {
                row(screen, i - 1).imageAdd.performClick();
            }
            ((EditText) row(screen, i).findViewById(R.id.recipient)).setText(names[i]);
            StandIn.idleFor(1000);
        }
    }

    private static ShareMemberView row(Activity screen, int index) {
        return (ShareMemberView) ((LinearLayout) screen.findViewById(R.id.list_colleagues)).getChildAt(index);
    }
}
