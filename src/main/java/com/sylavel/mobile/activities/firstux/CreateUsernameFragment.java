/*
 * Collects a new username. Each keystroke updates a remaining-character counter and enables the
 * button once the minimum length is reached. On click, the text is checked for a leading letter
 * and for letters, digits or underscores only, and then sent through the API. The outcome comes
 * back as bus events: success stores the name on the cached current user and opens
 * WelcomeFragment; failure is turned into an alert dialog.
 */
package com.sylavel.mobile.activities.firstux;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sylavel.mobile.R;
import com.sylavel.mobile.api.SylavelApiService;
import com.sylavel.mobile.api.callbacks.CreateUsernameCallback;
import com.sylavel.mobile.api.models.login.CreateUsername;
import com.sylavel.mobile.api.models.login.CreateUsernameError;
import com.sylavel.mobile.api.models.login.User;
import com.sylavel.mobile.config.ApplicationConfiguration;
import com.sylavel.mobile.dependencies.FragmentBase;
import com.sylavel.mobile.events.login.FailedCreateUsernameEvent;
import com.sylavel.mobile.events.login.SuccessfulCreateUsernameEvent;
import com.sylavel.mobile.utilities.ViewUtils;
import com.sylavel.mobile.views.EmptyTextWatcher;
import com.squareup.otto.Subscribe;

import java.net.HttpURLConnection;

import javax.inject.Inject;

import retrofit.RetrofitError;

public class CreateUsernameFragment extends FragmentBase {

    public static final String FRAGMENT_TAG = "CreateUsernameFragment";

    @Inject SylavelApiService sylavelApiService;
    @Inject ApplicationConfiguration applicationConfiguration;

    private EditText usernameEditText;
    private Button createUsernameButton;
    private TextView usernameCharacterCount;

    public static CreateUsernameFragment newInstance() {
        return new CreateUsernameFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_create_username, container, false);
        usernameEditText = (EditText) mainView.findViewById(R.id.username);
        // Every edit recomputes the counter and the button state through validateUsername.
        usernameEditText.addTextChangedListener(new EmptyTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                validateUsername();
            }
        });
        usernameEditText.requestFocusFromTouch();
        // Passes the long animation time as the delay, so the keyboard is shown after the fragment
        // transition.
        ViewUtils.showKeyboardOnEditText(usernameEditText, getActivity(), getResources().getInteger(android.R.integer.config_longAnimTime));
        createUsernameButton = (Button) mainView.findViewById(R.id.create_username_button);
        createUsernameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkUsernameForValid()) {
                    createUsernameAttempt();
                }
            }
        });
        usernameCharacterCount = (TextView) mainView.findViewById(R.id.username_caracter_count);
        return mainView;
    }

    private void validateUsername() {
        int enteredLength = usernameEditText.getText().toString().length();
        // Remaining equals the max-length resource minus the typed length; with a max of 15 and 4
        // characters typed, the counter shows 11.
        int remaining = getResources().getInteger(R.integer.username_max_length) - enteredLength;
        usernameCharacterCount.setText(String.valueOf(remaining));
        // This checks length only; the character rules are checked on click by
        // checkUsernameForValid.
        createUsernameButton.setEnabled(enteredLength >= getResources().getInteger(R.integer.username_min_length));
    }

    private void createUsernameAttempt() {
        ViewUtils.hideSoftKeyboard(getActivity());
        CreateUsername attempt = new CreateUsername(usernameEditText.getText().toString());
        sylavelApiService.createUsername(attempt, new CreateUsernameCallback(getBus()));
        // The button stays off while the request is pending, so no second request can be sent;
        // both event handlers turn it back on.
        createUsernameButton.setEnabled(false);
    }

    /**
     * Traces: "" returns false with no dialog; "_bob" fails the first-letter test and shows the
     * begin-letter dialog; "bo-b" passes the first test, then stops at '-' and shows the
     * special-character dialog; "bob_1" returns true.
     */
    private boolean checkUsernameForValid() {
        boolean usernameLooksValid = false;
        String username = usernameEditText.getText().toString();
        if (!username.isEmpty())
        {
            char[] usernameChars = new char[username.length()];
            username.getChars(0, username.length(), usernameChars, 0);
            if (Character.isLetter(usernameChars[0]))
            {
                usernameLooksValid = true;
                for (char character : usernameChars)
                {
                    if (!(Character.isLetterOrDigit(character) || character == '_')) {
                        usernameLooksValid = false;
                        showAlertDialog(getString(R.string.invalid_username), getString(R.string.invalid_username_special_character));
                        break;
                    }
                }
            }
            else
            {
                showAlertDialog(getString(R.string.invalid_username), getString(R.string.invalid_username_begin_letter));
            }
        }
        return usernameLooksValid;
    }

    @Subscribe
    public void onSuccessfulCreateUsername(SuccessfulCreateUsernameEvent event) {
        createUsernameButton.setEnabled(true);
        User user = applicationConfiguration.getCurrentUser();
        // Only the username is taken from the response; every other field of the stored user is
        // kept and saved back.
        user.setUsername(event.getCreateUsernameResponse().getUser().getUsername());
        applicationConfiguration.setCurrentUser(user);
        // Navigation is skipped when the activity is no longer active, so no transaction runs on a
        // finishing host.
        if(!activityIsInactive()) {
            ((FirstUXActivity) getActivity())
                    .openFragment(WelcomeFragment.newInstance(true), "WelcomeFragment", true);
        }
    }

    @Subscribe
    public void onFailedCreateUsername(FailedCreateUsernameEvent event) {
        createUsernameButton.setEnabled(true);
        RetrofitError error = event.getError();
        // A network failure means no response body, so a connection message is shown.
        if (error.getKind() == RetrofitError.Kind.NETWORK) {
            showAlertDialog(getString(R.string.connection_error_title), getString(R.string.connection_error_message));
        } else if (error.getKind() == RetrofitError.Kind.HTTP && error.getResponse().getStatus() == HttpURLConnection.HTTP_BAD_REQUEST) {
            CreateUsernameError createUsernameError = (CreateUsernameError)error.getBodyAs(CreateUsernameError.class);
            final String[] usernameProblems = createUsernameError.getDetails().getProblems();
            if (usernameProblems.length != 0) {
                // A single problem that matches the is_already_assigned string gets its own
                // "already in use" message; the match is against the localized resource text.
                if (usernameProblems.length == 1 && usernameProblems[0].equals(getString(R.string.is_already_assigned))) {
                    showAlertDialog(getString(R.string.create_username_error_title), getString(R.string.username_already_using));
                } else {
                    StringBuilder stringBuilder = new StringBuilder();
                    // Joins every problem but the last with ", " and then appends the last, so
                    // {"a", "b", "c"} becomes "a, b, c"; the result is placed between the username
                    // label and a closing period.
                    for (int i = 0; i < usernameProblems.length - 1; i++) {
                        stringBuilder.append(usernameProblems[i]).append(", ");
                    }
                    stringBuilder.append(usernameProblems[usernameProblems.length - 1]);
                    final String problemsString = stringBuilder.toString();
                    showAlertDialog(createUsernameError.getMessage(), getString(R.string.username) + " " + problemsString + ".");
                }
            } else {
                showAlertDialog(getString(R.string.create_username_error_title), getString(R.string.create_username_error_message));
            }
        } else {
            showAlertDialog(getString(R.string.create_username_error_title), getString(R.string.create_username_error_message));
        }
    }
}
