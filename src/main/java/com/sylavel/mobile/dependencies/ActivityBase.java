/*
 * Base for activities that get a shared Otto Bus injected, stay subscribed to it while resumed,
 * and announce fragment back-stack changes. onCreate injects fields from the application's object
 * graph. onResume registers the activity on the bus and attaches a back-stack listener, and
 * onPause undoes both. Each back-stack change posts a BackStackChangedEvent carrying the fragment
 * tagged with the top entry's name.
 */
package com.sylavel.mobile.dependencies;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

import com.sylavel.mobile.SylavelApplication;
import com.sylavel.mobile.events.application.BackStackChangedEvent;
import com.squareup.otto.Bus;

import javax.inject.Inject;

import timber.log.Timber;

public abstract class ActivityBase extends Activity {

  @Inject
  Bus bus;
  /**
   * Starts as an unshown placeholder so the first isShowing check is false; after that it holds
   * whichever dialog was shown last.
   */
  private AlertDialog alertDialog;
  /**
   * A fresh listener is created on every resume; keeping it in this field lets onPause remove that
   * same instance.
   */
  private BackStackChangedOttoListener backStackChangedListener;

  public Bus getBus() {
    return bus;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    SylavelApplication application = (SylavelApplication) getApplication();
    application.getObjectGraph().inject(this);
    initializeAlertDialog();
  }

  private void initializeAlertDialog() {
    alertDialog = new AlertDialog.Builder(this).create();
  }

  @Override
  protected void onResume() {
    super.onResume();
    getBus().register(this);
    backStackChangedListener = new BackStackChangedOttoListener();
    getFragmentManager().addOnBackStackChangedListener(backStackChangedListener);
  }

  @Override
  protected void onPause() {
    super.onPause();
    getBus().unregister(this);
    getFragmentManager().removeOnBackStackChangedListener(backStackChangedListener);
  }

  protected boolean activityIsInactive() {
    //noinspection AndroidLintNewApi
    return isDestroyed() || isFinishing();
  }

  /**
   * At most one alert is visible at a time: while one shows, later messages are dropped, and
   * nothing is shown once the activity is finishing or destroyed.
   */
  protected void showAlertDialog(String title, String message) {
    if (!activityIsInactive()) {
      if (!alertDialog.isShowing()) {
        alertDialog = new AlertDialog.Builder(this).setTitle(title).setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .show();
      }
    }
  }

  protected Fragment getFragmentAfterBackStackChanged() {
    return getLastBackStackFragment(getFragmentManager());
  }

  /**
   * Uses the top back-stack entry's name as a fragment tag, so this works only when fragments are
   * added with a matching name and tag; returns null for an empty stack or an unmatched tag.
   */
  public Fragment getLastBackStackFragment(FragmentManager fragmentManager) {
    Fragment fragment = null;
    if (fragmentManager.getBackStackEntryCount() > 0) {
      FragmentManager.BackStackEntry lastBackStackEntry = fragmentManager.getBackStackEntryAt
          (fragmentManager.getBackStackEntryCount() - 1);
      fragment = fragmentManager.findFragmentByTag(lastBackStackEntry.getName());
    }
    return fragment;
  }

  class BackStackChangedOttoListener implements FragmentManager.OnBackStackChangedListener {

    @Override
    public void onBackStackChanged() {
      Fragment lastBackStackFragment = getFragmentAfterBackStackChanged();
      Timber.d("onBackStackChanged: last back stack fragment =" + lastBackStackFragment);
      getBus().post(new BackStackChangedEvent(lastBackStackFragment));
    }

  }
}
