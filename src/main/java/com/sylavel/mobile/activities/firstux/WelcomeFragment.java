/*
 * Shows the first-run welcome screen in one of two variants, chosen by whether the current user
 * has a non-empty username. applicationConfiguration and lorbelixTracker must be injected before
 * onCreateView runs, since it reads the user through one and records a page view through the
 * other. The "after_username_created" flag that newInstance stores changes only the title and the
 * tracking of the username variant. The button opens SelectInitialInterestsFragment or
 * CreateUsernameFragment through the hosting FirstUXActivity.
 */
package com.sylavel.mobile.activities.firstux;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.common.base.Strings;
import com.sylavel.mobile.R;
import com.sylavel.mobile.api.models.login.User;
import com.sylavel.mobile.config.ApplicationConfiguration;
import com.sylavel.mobile.dependencies.FragmentBase;
import com.sylavel.mobile.lorbelix.SylavelLorbelixTracker;

import javax.inject.Inject;

public class WelcomeFragment extends FragmentBase {

    public static final String FRAGMENT_TAG = "WelcomeFragment";
    /**
     * Page-view names passed to trackAppPageView: the first for a user with a username who has not
     * just created it, the second for a user without one.
     */
    public static final String LORBELIX_TAG = "MOB_FirstLogin_Username";
    public static final String LORBELIX_TAG_NO_USERNAME = "MOB_FirstLogin_NoUsername";

    @Inject
    ApplicationConfiguration applicationConfiguration;
    @Inject
    SylavelLorbelixTracker lorbelixTracker;

    public WelcomeFragment() {
        // Required empty public constructor
    }

    public static WelcomeFragment newInstance(boolean afterUsernameCreation) {
        WelcomeFragment fragment = new WelcomeFragment();
        Bundle args = new Bundle();
        // onCreateView reads the flag back under this same key string, so the two must match.
        args.putBoolean("after_username_created", afterUsernameCreation);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        boolean haveUsername;
        // Both null and "" count as no username, so either leads to the
        // continue-to-create-username variant.
        String currentUsername = applicationConfiguration.getCurrentUser(new User()).getUsername();
        if (!Strings.isNullOrEmpty(currentUsername)) {
            haveUsername = true;
        } else {
            haveUsername = false;
        }


        // Stays false when the fragment was built with the bare constructor and so has no
        // arguments.
        boolean afterUsernameCreation = false;
        Bundle arguments = getArguments();
        if (arguments != null) {
            afterUsernameCreation = arguments.getBoolean("after_username_created");
        }

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View mainView = inflater.inflate(R.layout.fragment_welcome, container, false);

        TextView welcomeTitleText = (TextView) mainView.findViewById(R.id.text_title_welcome);
        TextView nextChooseInterestsText = (TextView) mainView.findViewById(R.id.text_subtitle_welcome);
        TextView welcomeFirstText = (TextView) mainView.findViewById(R.id.text_body_first_part_welcome);
        TextView welcomeSecondText = (TextView) mainView.findViewById(R.id.text_body_second_part_welcome);
        Button button = (Button) mainView.findViewById(R.id.button_welcome);
        if (haveUsername) {
            button.setText(getString(R.string.get_started));
            // The cast requires the host activity to be a FirstUXActivity; any other host throws
            // ClassCastException on click.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((FirstUXActivity) getActivity()).openFragment(SelectInitialInterestsFragment.newInstance(), "SelectInitialInterestsFragment", true);
                }
            });
            welcomeFirstText.setText(getString(R.string.welcome_body_text));
            welcomeSecondText.setVisibility(View.GONE);
            // Right after a username was created, the title asks the user to choose interests and
            // no page view is tracked; otherwise LORBELIX_TAG is tracked.
            if (afterUsernameCreation) {
                nextChooseInterestsText.setVisibility(View.GONE);
                welcomeTitleText.setText(R.string.next_choose_interests);
            } else {
                nextChooseInterestsText.setVisibility(View.VISIBLE);
                welcomeTitleText.setText(R.string.welcome_exclamation);
                lorbelixTracker.trackAppPageView(LORBELIX_TAG);
            }
        } else {
            // Tracked on every view without a username, whatever the after_username_created flag
            // says.
            lorbelixTracker.trackAppPageView(LORBELIX_TAG_NO_USERNAME);
            button.setText(getString(R.string.continue_text));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((FirstUXActivity) getActivity()).openFragment(CreateUsernameFragment.newInstance(), "CreateUsernameFragment", true);
                }
            });
            nextChooseInterestsText.setVisibility(View.GONE);
            welcomeTitleText.setText(R.string.welcome_exclamation);
            welcomeFirstText.setText(getString(R.string.welcome_no_username_text));
            welcomeSecondText.setVisibility(View.VISIBLE);
            welcomeSecondText.setText(getString(R.string.welcome_no_username_addition_text));
        }
        return mainView;
    }

}
