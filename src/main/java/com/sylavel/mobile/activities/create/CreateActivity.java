/*
 * Hosts the post-creation flow. It builds the CreatePost from the launch extra "type", or restores
 * it from saved state, pushes CreatePostFragment as the first back-stack entry, and hands the same
 * post to its fragments through getPost. Back on the last entry closes the activity. The discard
 * dialog that fragments request stops CreatePostService, finishes the activity and marks the
 * create status FINISHED.
 */
package com.sylavel.mobile.activities.create;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.Window;

import com.sylavel.mobile.R;
import com.sylavel.mobile.api.models.posts.CreatePost;
import com.sylavel.mobile.api.models.posts.CreatePostStatus;
import com.sylavel.mobile.config.ApplicationConfiguration;
import com.sylavel.mobile.dependencies.ActivityBase;
import com.sylavel.mobile.services.CreatePostService;
import com.sylavel.mobile.utilities.SylavelUtils;
import com.sylavel.mobile.utilities.ViewUtils;

import javax.inject.Inject;

public class CreateActivity extends ActivityBase implements CreatePostInteraction {

	private static final String POST = "post";
	
	private AlertDialog cancelDialog;
	@Inject ApplicationConfiguration applicationConfiguration;
	private CreatePost post;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView below.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

		setContentView(R.layout.activity_create_post);
		
		if (savedInstanceState == null) {
			Bundle extras = getIntent().getExtras();
			// Without extras the post stays null and no fragment is added.
			if (extras != null) {
				String type = extras.getString("type");
				post = new CreatePost();
				post.setType(type);

				// The first fragment is itself on the back stack, so an entry count of 1 in
				// onBackPressed means only it remains.
				getFragmentManager()
						.beginTransaction()
                        .add(R.id.container, CreatePostFragment.newInstance(true), "CreatePostFragment")
						.addToBackStack("CreatePostFragment")
						.commit();
			}
		} else {
			// The FragmentManager restores its own fragments, so only the post has to be read
			// back.
			post = savedInstanceState.getParcelable(POST);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Popping the last entry would leave an empty container, so the activity finishes instead,
		// with a reverse slide.
		if (getFragmentManager().getBackStackEntryCount() == 1) {
			finish();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_create, menu);
		return true;
	}
	
	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable(POST, post);
	}

	@Override
	public CreatePost getPost() {
		return post;
	}

	@Override
	public void showConfirmCancelDialog() {
		// The keyboard is hidden behind the dialog; the Cancel button reopens it if
		// CreatePostFragment is on top.
		ViewUtils.hideSoftKeyboard(this);
		// Guard against stacking a second dialog while one is showing.
		if (cancelDialog == null || !cancelDialog.isShowing()) {
			cancelDialog = new AlertDialog.Builder(this)
					.setTitle(getDiscardPostTitle())
					.setMessage(getDiscardPostText())
					.setPositiveButton(R.string.discard_post_alert_button, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							finishPostCreateActivity();
						}
						})
					.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							if (SylavelUtils.thisFragmentIsCurrent(CreateActivity.this, "CreatePostFragment")) {
								Fragment fragment = getFragmentManager().findFragmentByTag("CreatePostFragment");
								if (fragment != null && fragment instanceof CreatePostFragment) {
									((CreatePostFragment) fragment).showKeyboard(true);
								}
							}
						}
					})
					.setIcon(android.R.drawable.ic_dialog_alert)
					.show();
		}
	}

	private void finishPostCreateActivity() {
		Intent service = new Intent(this, CreatePostService.class);
		stopService(service);
		this.finish();

		// finish() does not end execution, so the status is still set after it.
		applicationConfiguration.setCreatePostStatus(CreatePostStatus.FINISHED);

		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	private String getDiscardPostTitle() {
		// Posts of type "PATIENT_CASE" get their own wording; all other types share the generic
		// post text.
		return post.getType().equals("PATIENT_CASE") ?
				getString(R.string.discard_patient_case_alert_title) : getString(R.string.discard_post_alert_title);
	}

	private String getDiscardPostText() {
		return post.getType().equals("PATIENT_CASE") ?
				getString(R.string.discard_patient_case_alert_text) : getString(R.string.discard_post_alert_text);
	}
}
