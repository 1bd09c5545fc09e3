/*
 * Runs the sign-in screen, which holds a login pane and a reset-password pane in one layout and
 * cross-fades between them. Which pane is visible decides what validate() checks and which button
 * it enables. Every edit, key press, editor action and focus loss in the inputs runs validate().
 * Before a login or reset request goes to the login service, the fleet prefix of the identifier
 * becomes the current fleet in the configuration. The @Subscribe handlers react to the result
 * events by opening the next activity, a care-contact screen or an alert.
 */
package com.sylavel.mobile.activities.firstux;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.base.Strings;
import com.sylavel.mobile.R;
import com.sylavel.mobile.api.SylavelLoginService;
import com.sylavel.mobile.api.callbacks.LoginCallback;
import com.sylavel.mobile.api.callbacks.PasswordResetCallback;
import com.sylavel.mobile.api.models.login.LoginAttempt;
import com.sylavel.mobile.api.models.login.LoginUnauthorizedError;
import com.sylavel.mobile.api.models.login.PasswordReset;
import com.sylavel.mobile.config.ApplicationConfiguration;
import com.sylavel.mobile.dependencies.FragmentBase;
import com.sylavel.mobile.events.login.FailedLoginEvent;
import com.sylavel.mobile.events.login.FailedPasswordResetEvent;
import com.sylavel.mobile.events.login.SuccessfulLoginEvent;
import com.sylavel.mobile.events.login.SuccessfulPasswordResetEvent;
import com.sylavel.mobile.utilities.ViewUtils;
import com.sylavel.mobile.views.EmptyTextWatcher;
import com.sylavel.mobile.views.SoftKeyboardStateWatcher;
import com.sylavel.mobile.lorbelix.SylavelLorbelixTracker;
import com.squareup.otto.Subscribe;

import java.net.HttpURLConnection;

import javax.inject.Inject;

import retrofit.RetrofitError;

import timber.log.Timber;

/**
 * The fragment is itself the click, key, editor-action and focus listener for several views, so
 * each callback works out what to do from the view id or from loginModeEnabled().
 */
public class SignInFragment extends FragmentBase implements View.OnClickListener, View.OnKeyListener,
        TextView.OnEditorActionListener, View.OnFocusChangeListener {
    public static final String FRAGMENT_TAG = "SignInFragment";
    /**
     * Page-view name sent to the tracker when the registration link is opened.
     */
    public static final String LORBELIX_REGISTER_TAG = "Register attempt";

    /**
     * These fields are package-private so the inject adapter in the same package can assign them
     * directly before the fragment is used.
     */
    @Inject
    SylavelLoginService sylavelLoginService;
    @Inject
    ApplicationConfiguration applicationConfiguration;
    @Inject
    SylavelLorbelixTracker sylavelLorbelixTracker;
    /**
     * All view fields stay null until onCreateView runs initializeFormElements(), and validate()
     * and the handlers read them without checks.
     */
    private EditText identifierView;
    private EditText passwordView;
    private Button loginButton;
    private EditText resetIdentifierView;
    private Button requestPasswordButton;
    private View loginFormView;
    private View resetPasswordView;
    private TextView infoText;
    private ImageView logo;

    /**
     * One watcher instance is shared by the identifier, password and reset inputs, so an edit in
     * any of them re-runs validate() for whichever pane is visible.
     */
    private final TextWatcher textWatcher = buildTextWatcher();

    public static SignInFragment newInstance() {
        return new SignInFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View mainView = inflater.inflate(R.layout.fragment_sign_in, container, false);
        initializeFormElements(mainView);

        return mainView;
    }

    private void initializeFormElements(View mainView) {
        // In login mode the logo and info text hide while the soft keyboard is open, which leaves
        // more room for the form.
        SoftKeyboardStateWatcher softKeyboardStateWatcher = new SoftKeyboardStateWatcher(
                mainView.findViewById(R.id.sign_in_main_layout), getActivity());

        softKeyboardStateWatcher
                .addSoftKeyboardStateListener(new SoftKeyboardStateWatcher.SoftKeyboardStateListener() {
                    @Override
                    public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                        keyboardStateChanged(true);
                    }

                    @Override
                    public void onSoftKeyboardClosed() {
                        keyboardStateChanged(false);
                    }
                });

        loginFormView = mainView.findViewById(R.id.login_form);
        resetPasswordView = mainView.findViewById(R.id.reset_password);
        logo = (ImageView) mainView.findViewById(R.id.sylavel_logo);
        infoText = (TextView) mainView.findViewById(R.id.sign_in_info_text);

        identifierView = (EditText) mainView.findViewById(R.id.identifier);
        identifierView.setOnKeyListener(this);
        identifierView.setOnEditorActionListener(this);
        identifierView.setOnFocusChangeListener(this);
        identifierView.addTextChangedListener(textWatcher);

        passwordView = (EditText) mainView.findViewById(R.id.password);
        passwordView.setOnKeyListener(this);
        passwordView.setOnEditorActionListener(this);
        passwordView.setOnFocusChangeListener(this);
        passwordView.addTextChangedListener(textWatcher);

        loginButton = (Button) mainView.findViewById(R.id.button_login);
        loginButton.setOnClickListener(this);
        // Both action buttons start disabled, and only validate() enables them, so an untouched
        // form cannot be submitted.
        loginButton.setEnabled(false);

        resetIdentifierView = (EditText) mainView.findViewById(R.id.reset_email);
        // The reset input gets only the text watcher, so its button state follows text changes and
        // not key or focus events.
        resetIdentifierView.addTextChangedListener(textWatcher);

        TextView forgotPasswordText = (TextView) mainView.findViewById(R.id.forgot_password);
        forgotPasswordText.setOnClickListener(this);

        TextView registerText = (TextView) mainView.findViewById(R.id.register);
        registerText.setOnClickListener(this);

        requestPasswordButton = (Button) mainView.findViewById(R.id.button_request_password);
        requestPasswordButton.setOnClickListener(this);
        requestPasswordButton.setEnabled(false);

        TextView cancelText = (TextView) mainView.findViewById(R.id.cancel);
        cancelText.setOnClickListener(this);
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Returning false leaves the editor action unconsumed, so the keyboard's default action
        // still happens.
        validate();
        return false;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Runs when a key event reaches the field before the field handles it; returning false
        // lets the field still receive the key, and the text watcher validates the resulting text.
        validate();
        return false;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only focus loss validates; gaining focus changes nothing.
        if (!hasFocus) {
            validate();
        }
    }

    @Override
    public void onClick(View clickedView) {
        // Forgot-password and cancel both call the same toggle, which picks its direction from the
        // pane currently visible.
        switch (clickedView.getId()) {
            case R.id.button_login:
                attemptLogin();
                break;
            case R.id.forgot_password:
                toggleForgotPassword();
                break;
            case R.id.register:
                openRegistration();
                break;
            case R.id.button_request_password:
                requestPassword();
                break;
            case R.id.cancel:
                toggleForgotPassword();
                break;
        }
    }

    @Subscribe
    public void onSuccessfulLogin(SuccessfulLoginEvent event) {
        // The login response is stored before the activity check, so it is kept even when no
        // navigation happens.
        applicationConfiguration.setLoginParams(event.getLoginResponse());

        if (activityIsInactive()) {
            return;
        }

        // Only StartActivity offers startNextActivity(); any other host just gets an error log and
        // stays on this screen.
        if (getActivity() instanceof StartActivity) {
            ((StartActivity) getActivity()).startNextActivity();
        } else {
            Timber.e("SignInFragment failed to use StartActivity#startNextActivity()");
        }
    }

    @Subscribe
    public void onFailedLogin(FailedLoginEvent event) {
        final RetrofitError error = event.getError();

        // Network failures get a connection alert, a 401 response has its body inspected, and
        // every other failure falls through to the generic not-authorized alert.
        if (error.getKind() == RetrofitError.Kind.NETWORK) {
            showAlertDialog(getString(R.string.connection_error_title),
                    getString(R.string.connection_error_message));
        } else if (error.getKind() == RetrofitError.Kind.HTTP
                && error.getResponse().getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            final LoginUnauthorizedError loginUnauthorizedError = (LoginUnauthorizedError)
                    error.getBodyAs(LoginUnauthorizedError.class);

            // An empty or unreadable body gives null, and that rejection gets the alert below.
            if (loginUnauthorizedError != null && (loginUnauthorizedError.isAccountInactive()
                    || loginUnauthorizedError.isAccountLocked())) {
                // An inactive or locked account opens the care-contact fragment above this screen,
                // with the full identifier text including any fleet prefix; it goes on the back
                // stack, so back returns to sign-in.
                getFragmentManager().beginTransaction()
                        .setCustomAnimations(R.animator.alpha_in, R.animator.alpha_out,
                                R.animator.alpha_in, R.animator.alpha_out)
                        .add(R.id.start_fragment_container,
                                ContactCareFragment.newInstance(identifierView.getText().toString()),
                                "ContactCareFragment")
                        .addToBackStack("ContactCareFragment")
                        .commit();
            } else {
                showAlertDialog(getString(R.string.not_authorized_title),
                        getString(R.string.not_authorized_message));
            }
        } else {
            showAlertDialog(getString(R.string.not_authorized_title),
                    getString(R.string.not_authorized_message));
        }
    }

    @Subscribe
    public void onSuccessfulPasswordResetRequest(SuccessfulPasswordResetEvent event) {
        // Any dismissal of this dialog, whether by OK, back or an outside tap, toggles from the
        // reset pane back to the login form.
        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.reset_password_success_alert_title))
                .setMessage(getString(R.string.reset_password_success_alert))
                .setPositiveButton(android.R.string.ok, null)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        toggleForgotPassword();
                    }
                })
                .show();
    }

    @Subscribe
    public void onFailedPasswordResetRequest(FailedPasswordResetEvent event) {
        // Same alert that requestPassword() shows when the identifier names a fleet the
        // configuration does not accept.
        showAlertDialog(getString(R.string.warning),
                getString(R.string.reset_password_not_found_alert));
    }

    private TextWatcher buildTextWatcher() {
        // Only afterTextChanged is overridden, so validation sees the text after each edit is
        // complete.
        return new EmptyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                validate();
            }
        };
    }

    private void validate() {
        if (loginModeEnabled()) {
            String password = passwordView.getText().toString();
            // Only the part after the last slash is checked as username, e.g. "acme/bob" with
            // password "secret1" checks "bob" and a 7-character password, which enables the
            // button.
            boolean isValid = hasValidUsernameAndPassword(getSplitUsernameFromEditText(identifierView),
                    password);
            loginButton.setEnabled(isValid);
        } else {
            boolean isValid = hasValidUsername(getSplitUsernameFromEditText(resetIdentifierView));
            requestPasswordButton.setEnabled(isValid);
        }
    }

    // The identifier may be prefixed with a fleet name, e.g. "fleet/username".
    private String getSplitUsernameFromEditText(EditText view) {
        final String[] split = view.getText().toString().split("/");
        // split() drops trailing empty strings, so "/" yields no elements and the guard returns
        // ""; "acme/bob" gives "bob", "bob" gives "bob", "" gives "".
        return split.length >= 1 ? split[split.length - 1] : "";
    }

    private boolean hasValidUsernameAndPassword(String username, String password) {
        // The password needs at least six characters: length 5 fails, length 6 passes.
        return hasValidUsername(username) && password.length() > 5;
    }

    private boolean hasValidUsername(String username) {
        // Any non-empty username passes; no format is checked.
        return username.length() > 0;
    }

    private void attemptLogin() {
        ViewUtils.hideSoftKeyboard(getActivity());
        // A false result means the configuration did not accept the fleet, and the user gets the
        // not-authorized alert with no request sent.
        if (!updateCurrentFleet(identifierView)) {
            showAlertDialog(getString(R.string.not_authorized_title),
                    getString(R.string.not_authorized_message));
        } else {
            final LoginAttempt attempt = new LoginAttempt(getUsernameFromInput(), getPasswordFromInput());
            // The result arrives later as a login event handled by onSuccessfulLogin or
            // onFailedLogin.
            sylavelLoginService.login(attempt, new LoginCallback(getBus()));
        }
    }

    private void toggleForgotPassword() {
        // Going to the reset pane clears the reset input; going back to login clears both login
        // inputs, so stale text never carries across.
        if (loginModeEnabled()) {
            crossFadeViews(loginFormView, resetPasswordView);
            resetIdentifierView.setText("");
        } else {
            crossFadeViews(resetPasswordView, loginFormView);
            passwordView.setText("");
            identifierView.setText("");
        }

        // During the fade both panes are visible, so when leaving the login pane this call still
        // checks the login form, and the call at the end of the fade then checks the reset form.
        validate();
    }

    private void crossFadeViews(final View hideThisView, View showThisView) {
        int animationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);

        // Starting at alpha 0 before making the view visible keeps it from showing at full opacity
        // for a frame before the fade begins.
        showThisView.setAlpha(0f);
        showThisView.setVisibility(View.VISIBLE);
        // Clearing the listener removes one left by an earlier fade-out of this same view, which
        // would otherwise hide it again when this fade-in ends.
        showThisView.animate()
                .alpha(1f)
                .setDuration(animationDuration)
                .setListener(null);

        // The outgoing view keeps its space in the layout during the fade and is only set to GONE
        // when the animation ends.
        hideThisView.animate()
                .alpha(0f)
                .setDuration(animationDuration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        hideThisView.setVisibility(View.GONE);
                        // Only now does loginModeEnabled() report the new pane.
                        validate();
                    }
                });
    }

    private void requestPassword() {
        ViewUtils.hideSoftKeyboard(getActivity());
        // Any stored login params are cleared before a reset is requested.
        applicationConfiguration.setLoginParams(null);

        // The reset goes to the fleet named in the identifier, with the username that validate()
        // checked. An unknown fleet gets the not-found alert and nothing is sent.
        if (!updateCurrentFleet(resetIdentifierView)) {
            showAlertDialog(getString(R.string.warning), getString(R.string.reset_password_not_found_alert));
            return;
        }
        // "acme/bob" asks for a reset of "bob" in fleet "acme".
        final String resetUsername = getSplitUsernameFromEditText(resetIdentifierView);
        final PasswordReset reset = new PasswordReset(resetUsername);
        // The outcome arrives as an event handled by onSuccessfulPasswordResetRequest or
        // onFailedPasswordResetRequest.
        sylavelLoginService.resetPassword(reset, new PasswordResetCallback(getBus()));
    }

    private void openRegistration() {
        ViewUtils.hideSoftKeyboard(getActivity());
        sylavelLorbelixTracker.trackAppPageView(LORBELIX_REGISTER_TAG);

        final Intent browse = new Intent(Intent.ACTION_VIEW);

        // The link comes from whichever fleet is currently set in the configuration, which login
        // and reset attempts change.
        browse.setData(Uri.parse(applicationConfiguration.getCurrentFleetConfiguration()
                .getRegistrationLink()));
        // With NO_HISTORY the browser activity is not kept in the history stack once the user
        // navigates away from it.
        browse.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(browse);
    }

    private String getUsernameFromInput() {
        final String[] components = identifierView.getText().toString().split("/");

        // Takes the last slash segment, e.g. "acme/bob" gives "bob" and "bob" gives "bob".
        return components[components.length - 1];
    }

    private String getPasswordFromInput() {
        return passwordView.getText().toString();
    }

    private String getFleetFromInput(EditText view) {
        final String[] components = view.getText().toString().split("/");

        // A fleet exists only when a slash splits the text into more than one part: "Acme/bob"
        // gives "acme", "bob" gives null, and "/bob" gives "".
        return components.length > 1 ? components[0].toLowerCase() : null;
    }

    private boolean updateCurrentFleet(EditText view) {
        String fleetName = getFleetFromInput(view);
        // A null or empty fleet falls back to "production", so "bob" and "/bob" both select it;
        // the boolean from setCurrentFleet tells callers whether the fleet was accepted.
        return applicationConfiguration
                .setCurrentFleet(Strings.isNullOrEmpty(fleetName) ? "production" : fleetName);
    }

    private boolean loginModeEnabled() {
        // The visibility of the login form is the only record of the current mode, and it stays
        // VISIBLE while the form is fading out.
        return loginFormView.getVisibility() == View.VISIBLE;
    }

    private void keyboardStateChanged(boolean keyboardShown) {
        boolean isLogin = loginModeEnabled();

        // The null checks cover layouts where these views are not found, since findViewById
        // returns null then.
        if (logo != null) {
            logo.setVisibility(isLogin && keyboardShown ? View.GONE : View.VISIBLE);
        }
        if (infoText != null) {
            infoText.setVisibility(isLogin && keyboardShown ? View.GONE : View.VISIBLE);
        }
    }
}
