/*
 * Robolectric tests of the poll on post 11: voting one question at a time, keeping a partial vote
 * across an activity rebuild, and showing results at once to the post's author. Each test starts
 * the server, signs in and opens the post through open(), which waits until the poll title is
 * shown. The checks compare the poll's whole shown text. marks() reads each result bar's colour to
 * tell the member's own answers apart, and choices() collects the radio buttons or check boxes of
 * the question on screen.
 */
package com.sylavel.mobile.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import com.sylavel.mobile.R;
import com.sylavel.mobile.StandIn;
import com.sylavel.mobile.SylavelTestRunner;
import com.sylavel.mobile.activities.post.FullScreenFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** J26: poll 1 on drjones's post 11, one choose-one and one choose-many question; two members voted. */
@RunWith(SylavelTestRunner.class)
public class PollTest {

    /**
     * Only the server is set up here; each test signs in itself, because the author sees results
     * where another member votes.
     */
    @Before
    public void server() {
        StandIn.server();
    }

    /** One question at a time (radio buttons, then check boxes), the button enabled once answered. */
    @Test
    public void votesAndSeesTheResults() throws Exception {
        StandIn.signIn("drsmith", "password1");
        Activity activity = open().get();
        View poll = activity.findViewById(R.id.poll_container);
        Button button = (Button) activity.findViewById(R.id.button_next_vote);
        // Question 1 is choose-one with three radio buttons, and the button stays disabled until
        // an answer is picked.
        assertTrue(StandIn.shownText(poll).startsWith("Poll\nQuestion 1 of 2\nWhich night rota do you prefer?\nChoose one answer.\n"));
        assertEquals(3, choices(activity, RadioButton.class).length);
        assertEquals("Next Question", button.getText().toString());
        assertFalse(button.isEnabled());

        // Picking the second answer enables the button, and its click moves on to question 2
        // without showing results yet.
        choices(activity, RadioButton.class)[1].performClick();
        assertTrue(button.isEnabled());
        button.performClick();

        assertTrue(StandIn.shownText(poll).startsWith("Poll\nQuestion 2 of 2\nWhat helps you recover after nights?\nChoose one or more answers.\n"));
        CompoundButton[] boxes = choices(activity, CheckBox.class);
        assertEquals(4, boxes.length);
        // On the last question, the button's label changes to the vote action and again stays
        // disabled until at least one box is checked.
        assertEquals("Vote to See Results", button.getText().toString());
        assertFalse(button.isEnabled());
        boxes[1].performClick();
        boxes[2].performClick();
        assertTrue(button.isEnabled());
        button.performClick();

        // The results appear only after the vote has gone through, so the test waits for the
        // heading to change.
        StandIn.idleUntil("the results", () -> StandIn.shownText(poll).startsWith("Poll Results"));
        assertResultsOfDrSmithsVote(poll);
    }

    /** The vote so far survives a rebuild from the parcelled saved state. */
    @Test
    public void keepsTheVoteThroughARebuild() throws Exception {
        StandIn.signIn("drsmith", "password1");
        ActivityController<FullScreenFragmentActivity> controller = open();
        // Answers question 1, moves on, and checks one box of question 2 before the rebuild.
        choices(controller.get(), RadioButton.class)[1].performClick();
        controller.get().findViewById(R.id.button_next_vote).performClick();
        choices(controller.get(), CheckBox.class)[1].performClick();

        Bundle saved = new Bundle();
        // Pause, stop, save and destroy run in the order a real teardown takes, so the fragment
        // state is saved just as it would be.
        controller.pause().stop().saveInstanceState(saved).destroy();
        Parcel parcel = Parcel.obtain();
        // Writing the Bundle to a Parcel and reading it back means the vote state must survive
        // parcelling, not just sit in memory as object references.
        saved.writeToParcel(parcel, 0);
        // setDataPosition(0) rewinds the parcel; without it, reading would start after the written
        // data.
        parcel.setDataPosition(0);
        Bundle restored = parcel.readBundle(getClass().getClassLoader());
        // The new activity gets the same intent and the restored state. Question 2 must show again
        // with box 1 still checked and the button enabled, since one box counts as an answer.
        Activity activity = Robolectric.buildActivity(FullScreenFragmentActivity.class, controller.getIntent()).setup(restored).get();

        View poll = activity.findViewById(R.id.poll_container);
        StandIn.idleUntil("the poll", () -> StandIn.shownText(poll).contains("Question 2 of 2"));
        CompoundButton[] boxes = choices(activity, CheckBox.class);
        assertTrue(boxes[1].isChecked());
        Button button = (Button) activity.findViewById(R.id.button_next_vote);
        assertTrue(button.isEnabled());
        boxes[2].performClick();
        button.performClick();

        StandIn.idleUntil("the results", () -> StandIn.shownText(poll).startsWith("Poll Results"));
        assertResultsOfDrSmithsVote(poll);
    }

    /** No voting on one's own post: the results straight away, with no button. */
    @Test
    public void showsResultsWhenVotingIsNotAllowed() throws Exception {
        StandIn.signIn("drjones", "password3");
        Activity activity = open().get();
        View poll = activity.findViewById(R.id.poll_container);
        // Before this vote each option is counted out of the two earlier voters: 1 of 2 is 50%, 0
        // of 2 is 0%.
        assertEquals("Poll Results\n"
                + "Question 1 of 2\nWhich night rota do you prefer?\n"
                + "Block nights (4 to 7 in a row) (1 of 2)\n50%\n"
                + "Split nights (2 to 3 at a time) (1 of 2)\n50%\n"
                + "No preference (0 of 2)\n0%\n"
                + "Question 2 of 2\nWhat helps you recover after nights?\n"
                + "Blackout curtains (1 of 2)\n50%\n"
                + "Melatonin (1 of 2)\n50%\n"
                + "A nap before the shift (1 of 2)\n50%\n"
                + "Exercise (0 of 2)\n0%\n", StandIn.shownText(poll));
        // The button row is hidden outright, not just disabled.
        assertFalse(activity.findViewById(R.id.buttons_container).isShown());
    }

    /**
     * Opens post 11 and waits until the poll title shows, so the choices and button exist before a
     * test touches them.
     */
    private static ActivityController<FullScreenFragmentActivity> open() throws Exception {
        ActivityController<FullScreenFragmentActivity> controller = PostScreen.open(11);
        StandIn.idleUntil("the poll", () -> controller.get().findViewById(R.id.poll_title_layout).isShown());
        return controller;
    }

    /** drsmith chose split nights, melatonin and exercise: sorted by result, his answers marked. */
    private static void assertResultsOfDrSmithsVote(View poll) {
        // After the third vote each count is out of 3, and percentages are whole numbers: 2 of 3
        // is 66.7 and shows as 67%, 1 of 3 is 33.3 and shows as 33%. Rows come in falling count
        // order, and the expected text fixes the order among equal counts too.
        assertEquals("Poll Results\n"
                + "Question 1 of 2\nWhich night rota do you prefer?\n"
                + "Split nights (2 to 3 at a time) (2 of 3)\n67%\n"
                + "Block nights (4 to 7 in a row) (1 of 3)\n33%\n"
                + "No preference (0 of 3)\n0%\n"
                + "Question 2 of 2\nWhat helps you recover after nights?\n"
                + "Melatonin (2 of 3)\n67%\n"
                + "Blackout curtains (1 of 3)\n33%\n"
                + "Exercise (1 of 3)\n33%\n"
                + "A nap before the shift (1 of 3)\n33%\n", StandIn.shownText(poll));
        // One mark per bar in row order: split nights, block, no preference, melatonin, curtains,
        // exercise, nap. The three true marks are the member's own answers.
        assertEquals("true false false true false true false", marks(poll));
    }

    /** For each result row, whether its bar has the colour of the member's own answers. */
    private static String marks(View poll) {
        ViewGroup items = (ViewGroup) poll.findViewById(R.id.poll_items_layout);
        int own = poll.getResources().getColor(R.color.sylavel_festival);
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < items.getChildCount(); i++) {
            ProgressBar bar = (ProgressBar) items.getChildAt(i).findViewById(R.id.poll_result_progress_bar);
            // Only rows with a progress bar produce a mark, so question headings and other
            // children are skipped.
            if (bar != null) {
                LayerDrawable layers = (LayerDrawable) bar.getProgressDrawable();
                // Each bar's progress layer is a ClipDrawable around a GradientDrawable, and its
                // first gradient colour is compared with the own-answer colour.
                GradientDrawable progress = (GradientDrawable) ((ClipDrawable) layers.findDrawableByLayerId(android.R.id.progress)).getDrawable();
                marks.append(marks.length() == 0 ? "" : " ").append(progress.getColors()[0] == own);
            }
        }
        return marks.toString();
    }

    /** The vote controls of the question shown. */
    private static CompoundButton[] choices(Activity activity, Class<? extends CompoundButton> kind) {
        // Radio buttons sit in the radio group and check boxes in the check layout. Each child is
        // cast to the requested type, so a child of another type throws ClassCastException.
        ViewGroup group = (ViewGroup) activity.findViewById(kind == RadioButton.class ? R.id.radio_group : R.id.check_layout);
        CompoundButton[] choices = new CompoundButton[group.getChildCount()];
        for (int i = 0; i < choices.length; i++) {
            choices[i] = kind.cast(group.getChildAt(i));
        }
        return choices;
    }
}
