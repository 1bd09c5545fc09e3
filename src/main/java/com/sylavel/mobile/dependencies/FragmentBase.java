/*
 * Base for fragments that get a shared Otto Bus injected, are subscribed to it only while resumed,
 * and show simple alert dialogs and action bar titles. onCreate reaches the object graph through
 * the hosting activity's application, so the fragment must be attached before it runs. onResume
 * and onPause register and unregister the fragment on the bus.
 */
package com.sylavel.mobile.dependencies;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.sylavel.mobile.R;
import com.sylavel.mobile.SylavelApplication;
import com.squareup.otto.Bus;

import javax.inject.Inject;

import org.assertj.core.util.Strings;

public abstract class FragmentBase extends Fragment {

  @Inject
  Bus bus;
  /**
   * Starts as an unshown placeholder so the first isShowing check passes; each dialog that is
   * shown then replaces it.
   */
  private AlertDialog alertDialog;

  protected Bus getBus() {
    return bus;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    SylavelApplication application = (SylavelApplication) getActivity().getApplication();
    application.getObjectGraph().inject(this);
    initializeAlertDialog();
  }

  private void initializeAlertDialog() {
    alertDialog = new AlertDialog.Builder(getActivity()).create();
  }

  @Override
  public void onResume() {
    super.onResume();
    getBus().register(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    getBus().unregister(this);
  }

  protected boolean activityIsInactive() {
    Activity activity = getActivity();
    //noinspection AndroidLintNewApi
    return activity.isDestroyed() || activity.isFinishing();
  }

  protected void showAlertDialog(String title, String message) {
    showAlertDialog(title, message, true, null);
  }

  /**
   * Shows nothing when the activity is finishing or destroyed, or while an earlier alert is still
   * visible; the two-argument form passes cancelable true and no OK listener.
   */
  protected void showAlertDialog(String title, String message, boolean cancelable,
      DialogInterface.OnClickListener onOkButtonClickListener) {
    if (!activityIsInactive()) {
      if (!alertDialog.isShowing()) {
        alertDialog = new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message)
            .setPositiveButton(android.R.string.ok, onOkButtonClickListener)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setCancelable(cancelable)
            .show();
      }
    }
  }

  /**
   * Does nothing unless the fragment is attached and visible and its activity has an action bar; a
   * null or empty title falls back to the app_name string.
   */
  public void setActionBarTitle(String title, boolean displayHomeAsUpEnabled, boolean
      homeButtonEnabled) {
    if (getActivity() != null && getActivity().getActionBar() != null && isVisible()) {
      title = Strings.isNullOrEmpty(title) ? getString(R.string.app_name) : title;
      getActivity().getActionBar().setDisplayHomeAsUpEnabled(displayHomeAsUpEnabled);
      getActivity().getActionBar().setHomeButtonEnabled(homeButtonEnabled);
      getActivity().getActionBar().setTitle(title);
    }
  }

  /**
   * Turns on both the home-as-up display and the home button.
   */
  public void setActionBarTitle(String title) {
    setActionBarTitle(title, true, true);
  }
}
