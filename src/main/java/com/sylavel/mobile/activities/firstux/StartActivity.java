/*
 * Decides where the app starts. A stored user with a non-empty access token skips straight to the
 * next activity. Otherwise the start layout is shown with the pre-sign-in fragment, or the sign-in
 * fragment once pre-sign-in has been shown. SignInFragment calls startNextActivity() after a
 * successful login.
 */
package com.sylavel.mobile.activities.firstux;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.google.common.base.Strings;
import com.sylavel.mobile.R;
import com.sylavel.mobile.activities.main.MainActivity;
import com.sylavel.mobile.api.models.login.User;
import com.sylavel.mobile.config.ApplicationConfiguration;
import com.sylavel.mobile.dependencies.ActivityBase;

import javax.inject.Inject;

public class StartActivity extends ActivityBase {
    @Inject
    ApplicationConfiguration applicationConfiguration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (applicationConfiguration.getCurrentUser() != null &&
                !Strings.isNullOrEmpty(applicationConfiguration.getAccessToken())) {

            startNextActivity();
        } else {
            // The layout is only set on this path, because the other path finishes the activity at
            // once.
            setContentView(R.layout.activity_start);
            openCurrentFragment();
        }
    }

    protected void openCurrentFragment() {
        Fragment fragment = SignInFragment.newInstance();
        String fragmentTag = SignInFragment.FRAGMENT_TAG;
        boolean animate = true;

        // Until the configuration reports pre-sign-in as shown, that fragment takes the place of
        // sign-in and appears without the slide animation.
        if (!applicationConfiguration.isPreSignInShown()) {
            fragment = PreSignInFragment.newInstance();
            fragmentTag = "PreSignInFragment";
            animate = false;
        }

        openFragment(fragment, fragmentTag, animate);
    }

    private void openFragment(Fragment fragment, String tag, boolean withAnimation) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (withAnimation) {
            transaction.setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_left);
        }
        // replace() removes whatever fragment the container already holds.
        transaction.replace(R.id.start_fragment_container, fragment, tag);
        transaction.commit();
    }

    protected void startNextActivity() {
        Intent intent;

        // Users who have not picked initial interests or have no username go to FirstUXActivity;
        // all others go to MainActivity.
        if (!applicationConfiguration.getInitialInterestsSelected() ||
                Strings.isNullOrEmpty(applicationConfiguration.getCurrentUser(new User()).getUsername())) {

            intent = new Intent(this, FirstUXActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
        }

        startActivity(intent);
        // Finishing removes this activity from the stack, so back from the next screen does not
        // return to sign-in.
        finish();
    }
}
