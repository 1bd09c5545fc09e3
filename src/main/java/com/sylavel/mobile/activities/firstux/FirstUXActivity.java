package com.sylavel.mobile.activities.firstux;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.Window;

import com.sylavel.mobile.R;
import com.sylavel.mobile.dependencies.ActivityBase;

/**
 * Container activity for the first UX flow. This is just a simple
 * container for fragments. Implement the onBackPressed in the fragments that require it.
 */
public class FirstUXActivity extends ActivityBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, otherwise the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        setContentView(R.layout.activity_first_ux);
        // On recreation the restored fragment stays in the container.
        if (savedInstanceState == null) {
            openFragment(WelcomeFragment.newInstance(false), "WelcomeFragment", false);
        }
    }

    /**
     * Replaces the container's content without adding a back stack entry, so back does not bring
     * the replaced fragment back.
     */
    protected void openFragment(Fragment fragment, String tag, boolean animation) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if(animation) {
            transaction.setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_left);
        }
        transaction.replace(R.id.ux_container, fragment, tag);
        transaction.commit();
    }
}
