/*
 * Covers how StartActivity chooses its first screen and the SignInFragment flows: signing in, the
 * login button rules, fleet prefixes, refused and unreachable sign-in, password reset, locked
 * accounts, registration and the logo that hides for the keyboard. setUp starts StandIn's server
 * and marks the intro as shown, so each StartActivity skips the pager that IntroTest covers and
 * goes straight to sign-in. Most tests open sign-in with openSignIn, fill the fields with type and
 * reach views with view. Results are read from the stored config, the latest alert, the started
 * intents or the fleet preference. restartServer calls StandIn.server() again after each test,
 * because noServerShowsConnectionError stops a server.
 */
package com.sylavel.mobile.firstux;

import static com.sylavel.mobile.StandIn.config;
import static com.sylavel.mobile.StandIn.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Display;
import android.view.View;
import android.widget.EditText;

import com.google.common.base.Strings;
import com.lorbelix.tracking.android.Lorbelix;
import com.lorbelix.tracking.android.LorbelixEvent;
import com.lorbelix.tracking.android.LorbelixTracker;
import com.sylavel.mobile.R;
import com.sylavel.mobile.RealBackShadow;
import com.sylavel.mobile.StandIn;
import com.sylavel.mobile.SylavelApplication;
import com.sylavel.mobile.SylavelTestRunner;
import com.sylavel.mobile.activities.firstux.ContactCareFragment;
import com.sylavel.mobile.activities.firstux.FirstUXActivity;
import com.sylavel.mobile.activities.firstux.SignInFragment;
import com.sylavel.mobile.activities.firstux.StartActivity;
import com.sylavel.mobile.activities.main.MainActivity;
import com.sylavel.standin.StandInApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplay;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** J1, J3-J6: the start decision, sign in, password reset, contact care and registration. */
@RunWith(SylavelTestRunner.class)
public class SignInTest {

    /**
     * Shared by the tests whose sign-in is refused, whether by the server or before any request is
     * sent.
     */
    private static final String NOT_AUTHORIZED = "Sign In Failed: The username or password is incorrect. Please try again.";

    /**
     * Set by openSignIn; the view helpers read it, so openSignIn must run before them.
     */
    private StartActivity activity;

    @Before
    public void setUp() {
        StandIn.server();
        config().setPreSignInShown();
    }

    @After
    public void restartServer() {
        StandIn.server();
    }

    @Test
    public void startShowsSignInOrGoesOnWithStoredLogin() throws Exception {
        openSignIn();
        assertTrue(StandIn.shownText(view(R.id.sign_in_main_layout)).contains("Sign In"));

        StandIn.signIn("drsmith", "password1");
        // Each case builds a fresh StartActivity because the choice is made at start; nextStarted
        // also asserts that the activity finishes.
        assertEquals(FirstUXActivity.class.getName(), nextStarted(Robolectric.buildActivity(StartActivity.class).setup().get()));
        // With the same stored login, once interests are marked as chosen, the start goes to
        // MainActivity instead.
        config().setInitialInterestsSelected(true);
        assertEquals(MainActivity.class.getName(), nextStarted(Robolectric.buildActivity(StartActivity.class).setup().get()));
        // A member without a username goes to the first run even with interests chosen.
        StandIn.signIn("newdoc@example.com", "password2");
        assertEquals(FirstUXActivity.class.getName(), nextStarted(Robolectric.buildActivity(StartActivity.class).setup().get()));
    }

    /** Also the stand-in API's own check: sign in through SignInFragment, Retrofit and OkHttp. */
    @Test
    public void signInStoresLoginAndMovesOn() {
        // The tracker's email is blanked first, so any value read after sign-in must come from
        // this sign-in.
        LorbelixTracker tracker = Lorbelix.getInstance(null).getTracker("lorbelix.localhost");
        tracker.setVisitorProperties(Collections.singletonMap("email", ""));
        openSignIn();
        type("drsmith", "password1");
        view(R.id.button_login).performClick();
        // Sign-in is complete once StartActivity finishes to move on.
        idleUntil("the next screen", () -> activity.isFinishing());

        assertEquals("drsmith", config().getCurrentUser().getUsername());
        assertFalse(Strings.isNullOrEmpty(config().getAccessToken()));
        // No interests are marked as chosen in this test, so the account goes to the first run
        // rather than the main screen.
        assertEquals(FirstUXActivity.class.getName(), nextStarted(activity));
        // The tracker's visitor properties are filled in from the signed-in account.
        Map<String, String> visitor = tracker.getVisitorProperties();
        assertEquals("zz1@lorbelix.localhost", visitor.get("email"));
        assertEquals("production", visitor.get("env"));
        assertEquals("Cardiology", visitor.get("specialty"));
        assertEquals("standin-1", visitor.get("source_id"));
    }

    @Test
    public void loginButtonNeedsNameAndSixCharacterPassword() {
        openSignIn();
        View button = view(R.id.button_login);
        assertFalse(button.isEnabled());
        // Five password characters keep the button off and six turn it on.
        type("drsmith", "passw");
        assertFalse(button.isEnabled());
        type("drsmith", "passwo");
        assertTrue(button.isEnabled());
        // An empty identifier disables the button even when the password is valid.
        type("", "password1");
        assertFalse(button.isEnabled());
    }

    @Test
    public void fleetPrefixPicksFleet() {
        openSignIn();
        // An unknown prefix before the slash is refused locally: no token is stored and no fleet
        // is saved.
        type("nowhere/drsmith", "password1");
        view(R.id.button_login).performClick();
        // The alert comes at once, without a request.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(NOT_AUTHORIZED, StandIn.alert());
        assertTrue(Strings.isNullOrEmpty(config().getAccessToken()));
        assertNull(fleet());

        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // A known prefix matches in any letter case and is stored in lowercase, and only the name
        // after the slash becomes the username.
        type("LOCAL/drsmith", "password1");
        view(R.id.button_login).performClick();
        idleUntil("the next screen", () -> activity.isFinishing());
        assertEquals("local", fleet());
        assertEquals("drsmith", config().getCurrentUser().getUsername());
    }

    @Test
    public void wrongPasswordShowsNotAuthorized() {
        openSignIn();
        type("drsmith", "password2");
        view(R.id.button_login).performClick();
        assertEquals(NOT_AUTHORIZED, StandIn.alert());
        // After a refusal the activity stays open so the member can try again.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void noServerShowsConnectionError() {
        // A server is started and stopped at once before sign-in opens, so the login request
        // reaches nothing and the connection alert appears.
        StandInApiServer.start().stop();
        openSignIn();
        type("drsmith", "password1");
        view(R.id.button_login).performClick();
        assertEquals("No Connection: Could not reach Sylavel. Please check your internet connection and try again.", StandIn.alert());
    }

    @Test
    public void passwordReset() {
        openSignIn();
        view(R.id.forgot_password).performClick();
        // The panes switch over time, so their visibility is read only after idling.
        StandIn.idleFor(1000);
        assertFalse(view(R.id.login_form).isShown());
        assertTrue(view(R.id.reset_password).isShown());

        // Any non-empty text enables the request button; the text is not required to look like an
        // e-mail address.
        text(R.id.reset_email).setText("nobody");
        assertTrue(view(R.id.button_request_password).isEnabled());
        view(R.id.button_request_password).performClick();
        assertEquals("Warning: We could not find an account with that username or e-mail address.", StandIn.alert());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        text(R.id.reset_email).setText("drsmith");
        view(R.id.button_request_password).performClick();
        // A found account gives this message, and dismissing it returns to the login pane.
        assertEquals("Check Your E-mail: We have sent you an e-mail with instructions for resetting your password.", StandIn.alert());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        StandIn.idleFor(1000);
        assertTrue(view(R.id.login_form).isShown());
        assertFalse(view(R.id.reset_password).isShown());

        // As at sign in, a fleet prefix picks the fleet and the name alone is sent.
        view(R.id.forgot_password).performClick();
        StandIn.idleFor(1000);
        text(R.id.reset_email).setText("LOCAL/drsmith");
        view(R.id.button_request_password).performClick();
        assertEquals("Check Your E-mail: We have sent you an e-mail with instructions for resetting your password.", StandIn.alert());
        assertEquals("local", fleet());
    }

    @Test
    @Config(shadows = RealBackShadow.class)
    public void lockedAccountOpensContactCare() {
        openSignIn();
        // The server's answer for this account opens ContactCareFragment, which is then found by
        // its tag.
        type("drlocked", "password5");
        view(R.id.button_login).performClick();
        idleUntil("contact care", () -> contactCare() != null && contactCare().isVisible());

        contactCare().getView().findViewById(R.id.button_contact_care).performClick();
        // The contact button starts a chooser that wraps the mail intent; the mail intent is read
        // back from EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getScheme());
        assertEquals("feedback@localhost", email.getData().getSchemeSpecificPart());
        assertEquals("Account Status", email.getStringExtra(Intent.EXTRA_SUBJECT));
        // The mail body names the account whose sign-in was refused.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("drlocked"));

        activity.onBackPressed(); // the platform's Back, through RealBackShadow
        StandIn.idleFor(1000);
        // Back pops the contact-care fragment, so the tag lookup finds nothing and StartActivity
        // stays open on the login form.
        assertNull(contactCare());
        assertFalse(activity.isFinishing());
        assertTrue(view(R.id.login_form).isShown());

        // An inactive account takes the same way.
        type("drinactive", "password6");
        view(R.id.button_login).performClick();
        // For the inactive account only the fragment's presence is checked.
        idleUntil("contact care", () -> contactCare() != null);
    }

    @Test
    public void registerOpensFleetLink() {
        openSignIn();
        view(R.id.register).performClick();
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("http://localhost:8787/register", browse.getDataString());
        // The equality holds only when FLAG_ACTIVITY_NO_HISTORY is the one flag on the browser
        // intent.
        assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY, browse.getFlags());
        List<LorbelixEvent> events = Lorbelix.getInstance(null).getTracker("lorbelix.localhost").getEvents();
        // The registration tap is the latest tracked event, so the last entry in the list is the
        // one read.
        LorbelixEvent tracked = events.get(events.size() - 1);
        assertEquals("Register attempt", tracked.getProperties().get("screenname"));
    }

    @Test
    public void logoHidesWhileKeyboardIsOpenOnLoginPane() {
        openSignIn();
        // An open keyboard shrinks the visible frame (here: the display) at the next layout.
        Display display = ShadowDisplay.getDefaultDisplay();
        int height = display.getHeight();
        // Half the display height stands for an open keyboard and hides the logo and the info
        // text; the full height shows them again.
        layoutWithDisplayHeight(height / 2);
        assertFalse(view(R.id.sylavel_logo).isShown());
        assertFalse(view(R.id.sign_in_info_text).isShown());
        layoutWithDisplayHeight(height);
        assertTrue(view(R.id.sylavel_logo).isShown());

        // On the reset pane they stay.
        view(R.id.forgot_password).performClick();
        StandIn.idleFor(1000);
        // The same shrink on the reset pane leaves both views visible.
        layoutWithDisplayHeight(height / 2);
        assertTrue(view(R.id.sylavel_logo).isShown());
        assertTrue(view(R.id.sign_in_info_text).isShown());
    }

    private void layoutWithDisplayHeight(int height) {
        // Changes the display height, asks the window to lay out again, and runs the main looper
        // so the layout pass and its listeners finish before the assertions.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(height);
        activity.getWindow().getDecorView().requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void openSignIn() {
        activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Runs pending main-looper work so the fragment transaction has taken effect before the
        // tag lookup.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getFragmentManager().findFragmentByTag(SignInFragment.FRAGMENT_TAG));
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private EditText text(int id) {
        return (EditText) view(id);
    }

    /**
     * Sets both fields on every call, so each call states the full input the login button is
     * judged on.
     */
    private void type(String identifier, String password) {
        text(R.id.identifier).setText(identifier);
        text(R.id.password).setText(password);
    }

    /**
     * Returns null when the contact-care fragment is not added, as after Back.
     */
    private Fragment contactCare() {
        return activity.getFragmentManager().findFragmentByTag(ContactCareFragment.FRAGMENT_TAG);
    }

    /**
     * Asserts that the start activity is finishing before reading which activity it started.
     */
    private static String nextStarted(StartActivity start) {
        assertTrue(start.isFinishing());
        return shadowOf(start).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Reads the fleet saved in the app's system preferences; returns null when none has been
     * stored.
     */
    private static String fleet() {
        return SylavelApplication.getInstance().getSharedPreferences("com.sylavel.mobile.system", Context.MODE_PRIVATE)
                .getString("fleet", null);
    }
}
