/*
 * Review screen of the post-creation flow. It shows the title, body, categories and attachment
 * thumbnails of the post held by the hosting activity, lets the user open child fragments to edit
 * each part, and starts CreatePostService to publish. Tapping a field adds an editing fragment
 * onto the back stack, and each back-stack change reloads the post from the activity and redraws
 * every section. Publishing progress arrives as Otto events, which advance the attachment counter,
 * report failure through an alert, or finish the activity on success. The publish status kept in
 * ApplicationConfiguration, together with the saved isPublishing flag and attachment count, lets
 * onResume rebuild the right screen state after the fragment is recreated.
 */
package com.sylavel.mobile.activities.create;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavel.mobile.R;
import com.sylavel.mobile.api.models.posts.Category;
import com.sylavel.mobile.api.models.posts.CreatePost;
import com.sylavel.mobile.api.models.posts.CreatePostAttachment;
import com.sylavel.mobile.api.models.posts.CreatePostStatus;
import com.sylavel.mobile.config.ApplicationConfiguration;
import com.sylavel.mobile.constants.SylavelConstants;
import com.sylavel.mobile.dependencies.FragmentBase;
import com.sylavel.mobile.events.posts.FailedCreatePostEvent;
import com.sylavel.mobile.events.posts.FailedPostAttachmentEvent;
import com.sylavel.mobile.events.posts.FailedPublishPostEvent;
import com.sylavel.mobile.events.posts.SuccessfulCreatePostEvent;
import com.sylavel.mobile.events.posts.SuccessfulPostAttachmentEvent;
import com.sylavel.mobile.events.posts.SuccessfulPublishPostEvent;
import com.sylavel.mobile.services.CreatePostService;
import com.sylavel.mobile.utilities.SylavelUtils;
import com.sylavel.mobile.utilities.ViewUtils;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import javax.inject.Inject;

import retrofit.RetrofitError;

import timber.log.Timber;

public class ReviewPostFragment extends FragmentBase implements View.OnClickListener {

	public static final String FRAGMENT_TAG = "ReviewPostFragment";

	private static final String LORBELIX_TAG = "Review post";

	/**
	 * Holds the create-post status that outlives this fragment; onResume reads it and
	 * startPostCreating resets it to POST_CREATING.
	 */
	@Inject ApplicationConfiguration applicationConfiguration;

	/**
	 * Bundle keys for the two fields below, written in onSaveInstanceState and read back in
	 * onCreateView.
	 */
	private static final String ATTACHMENTS_SENT = "attachments_sent";
	private static final String IS_PUBLISHING = "is_publishing";

	/**
	 * Index of the next attachment to report, which is also the number already confirmed, so it
	 * must survive recreation to keep the toast numbering and the getAttachment lookup in step.
	 */
	private int attachmentsSentCount = 0;
	/**
	 * Set once createPost starts the service; onResume uses it so that FINISHED or FAILED only
	 * produce a message in a fragment whose state shows it published.
	 */
	private boolean isPublishing = false;

	private View mView;
	private TextView titleView;
	private TextView bodyView;
	private Button publishButton;
	private AlertDialog publishDialog;

	private CreatePost post;
	private CreatePostInteraction createPostListener;

	private Toast publishingToast;

	public static ReviewPostFragment newInstance() {
		return new ReviewPostFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This fragment has options
		setHasOptionsMenu(true);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement CreatePostInteraction is only logged and leaves the
			// listener null, yet onCreateView and the back-stack listener call getPost on it, so
			// the host must implement it.
			createPostListener = (CreatePostInteraction) activity;
		} catch (ClassCastException e) {
			Timber.e(e.getLocalizedMessage());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Load previous state
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey(ATTACHMENTS_SENT)) {
				attachmentsSentCount = savedInstanceState.getInt(ATTACHMENTS_SENT);
			}

			isPublishing = savedInstanceState.getBoolean(IS_PUBLISHING, false);
		}

		// Read after the saved counters are restored and before the views are built, because
		// initializeViews fills every section from this post.
		post = createPostListener.getPost();

		mView = inflater.inflate(R.layout.fragment_create_post_review, container, false);

		initializePublishDialog();

		initializeViews();

		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Registered here and removed in onPause, so changes to the back stack refresh this screen
		// only while it is resumed.
		getFragmentManager().addOnBackStackChangedListener(mBackStackChangedListener);

		// Set adjust pan mode in fragment, keeping the current keyboard state
		Activity activity = getActivity();
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);


		// Categories are redrawn on each resume, before the status switch, from the post read in
		// onCreateView or at the last back-stack change.
		setCategoriesView();

		// Restore the form according to the current post status
		CreatePostStatus actualStatus = applicationConfiguration.getCreatePostStatus();

		switch (actualStatus) {
			case POST_CREATING:
				startPostCreating();
				break;
			case POST_PUBLISHING:
				// The stored status can outlive the service's process, so it is checked against
				// the running services before the screen is kept locked.
				if (!isServiceRunning(CreatePostService.class)) {
					// Something fucked up and the service is not running (maybe it has been killed
					// by Android)
					// We cannot fix it, but at least unlock the screen and warn the user that
					// the process has failed
					startPostCreating();
					notifyFailed(getString(R.string.network_error), getString(R.string.post_publish_fail));
				} else {
					// The views were set up with Publish enabled; a running publish keeps it locked.
					publishButton.setEnabled(false);
					activity.setProgressBarIndeterminateVisibility(true);
					if (activity.getActionBar() != null) {
						activity.getActionBar().setDisplayHomeAsUpEnabled(false);
					}
				}
				break;
			case FINISHED:
				startPostCreating();
				// Only an instance that started publishing reports the outcome; a review screen
				// opened fresh with a leftover FINISHED or FAILED status just resets to editing.
				if (isPublishing) {
					notifySuccess();
				}
				break;
			case FAILED:
				startPostCreating();
				if (isPublishing) {
					notifyFailed(getString(R.string.network_error), getString(R.string.post_publish_fail));
				}
				break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		getFragmentManager().removeOnBackStackChangedListener(mBackStackChangedListener);

		// Keep the soft keyboard hidden once the fragment is paused
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// If the publish dialog is showing, dismiss it
		if (publishDialog != null) {
			// Dismissed so the dialog does not stay attached to the paused screen;
			// showConfirmPublishDialog builds a new one when it is needed.
			publishDialog.dismiss();
		}

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if (getActivity().getActionBar() != null) {
			getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
		}

		// General posts use the review-post title and every other post uses the patient-case
		// title.
		int titleResource = R.string.review_post_title;
		if (!post.isGeneralPost()) {
			titleResource = R.string.review_patient_case_title;
		}
		setActionBarTitle(getString(titleResource));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Menu events reach every fragment in the activity, so items are handled only when this
		// fragment is the current one; otherwise false lets others handle them.
		if (SylavelUtils.thisFragmentIsCurrent(getActivity(), FRAGMENT_TAG)) {
			switch (item.getItemId()) {
				case android.R.id.home:
					// Remove listener before navigating back
					getFragmentManager().removeOnBackStackChangedListener(mBackStackChangedListener);
					ViewUtils.hideSoftKeyboard(getActivity());
					getActivity().onBackPressed();
					return true;
				case R.id.action_cancel:
					if (createPostListener != null) {
						createPostListener.showConfirmCancelDialog();
					}
					return true;
			}
		}

		return false;
	}

	@Override
	public void onClick(View clickedView) {
		// Title and body both open CreatePostFragment, with the flag choosing which field gets
		// focus; both attachment controls open the same attachments fragment.
		switch (clickedView.getId()) {
			case R.id.title:
				openCreatePostFragment(true);
				break;
			case R.id.body:
				openCreatePostFragment(false);
				break;
			case R.id.categories_container:
				openSelectCategoriesFragment();
				break;
			case R.id.add_attachments:
				openAddAttachmentsFragment();
				break;
			case R.id.button_publish:
				showConfirmPublishDialog();
				break;
			case R.id.add_new_attachment:
				openAddAttachmentsFragment();
				break;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(ATTACHMENTS_SENT, attachmentsSentCount);
		outState.putBoolean(IS_PUBLISHING, isPublishing);
	}

	private FragmentManager.OnBackStackChangedListener mBackStackChangedListener = new FragmentManager.OnBackStackChangedListener() {
		@Override
		public void onBackStackChanged() {
			if (getActivity() != null) {
				// To avoid NullPointers
				post = createPostListener.getPost();

				// Runs on every push and pop of the back stack, so all three sections are rebuilt
				// from the freshly read post each time a child fragment opens or closes.
				setTextViews();
				setCategoriesView();
				setAttachmentsView();
			}
		}
	};

	@Subscribe
	public void onSuccessfulCreatePost(SuccessfulCreatePostEvent event) {
		// Attachments are sent only after the post exists; with none, nothing happens here and the
		// flow waits for the publish event.
		if (post.hasAttachments()) {
			sendNextAttachment();
		}
	}

	@Subscribe
	public void onSuccessfulPostAttachment(SuccessfulPostAttachmentEvent event) {
		// The counter is advanced before asking for the next attachment, so with 3 attachments the
		// confirmations move it 0→1→2→3 and the last call to sendNextAttachment finds nothing
		// left.
		attachmentsSentCount++;
		sendNextAttachment();
	}

	@Subscribe
	public void onSuccessfulPublishPost(SuccessfulPublishPostEvent event) {
		// activityIsInactive is inherited; when it reports inactive, finishing is skipped here and
		// onResume shows the result later if the stored status is then FINISHED.
		if (!activityIsInactive()) {
			notifySuccess();
		}
	}

	@Subscribe
	public void onFailedCreatePost(FailedCreatePostEvent event) {
		int errorTitleId = R.string.network_error;
		int errorTextId = R.string.post_publish_fail;

		// Only HTTP errors carry a response, so the status is read only for that kind; a 403
		// switches to the forbidden texts and every other error keeps the network-error texts.
		if (event.getError().getKind() == RetrofitError.Kind.HTTP) {
			if (event.getError().getResponse().getStatus() == HttpURLConnection.HTTP_FORBIDDEN) {
				errorTitleId = R.string.forbidden;
				errorTextId = R.string.post_publish_forbidden;
			}
		}

		notifyFailed(getString(errorTitleId), getString(errorTextId));
	}

	@Subscribe
	public void onFailedPostAttachment(FailedPostAttachmentEvent event) {
		notifyFailed(getString(R.string.network_error), getString(R.string.post_publish_fail));
	}

	@Subscribe
	public void onFailedPublishPost(FailedPublishPostEvent event) {
		notifyFailed(getString(R.string.network_error), getString(R.string.post_publish_fail));
	}

	private void notifySuccess() {
		// Indicators are closed before finish so the progress bar and toast do not stay up, and
		// the success toast uses the application context because the activity is being finished.
		closePublishingIndicators();

		// Show success message
		Activity activity = getActivity();
		Toast.makeText(activity.getApplicationContext(), getPublishSuccessMessage(post), Toast.LENGTH_LONG).show();
		activity.finish();
		activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	private void notifyFailed(String alertTitle, String alertMessage) {
		showAlertDialog(alertTitle, alertMessage);

		closePublishingIndicators();
		// After the alert the form is validated again, so the Publish button comes back only if
		// the title and body still pass.
		validateFormAndUpdatePost();
	}

	private void startPostCreating() {
		closePublishingIndicators();
		validateFormAndUpdatePost();
		// Resetting the shared status makes a later onResume treat the post as still being edited
		// instead of replaying an old result.
		applicationConfiguration.setCreatePostStatus(CreatePostStatus.POST_CREATING);
	}

	// AlertDialog initializations

	private void initializePublishDialog() {
		publishDialog = new AlertDialog.Builder(getActivity()).create();
	}

	// View initializations

	private void initializeViews() {

		setTextViews();

		View categoriesView = mView.findViewById(R.id.categories_container);
		categoriesView.setOnClickListener(this);
		setCategoriesView();

		setAttachmentsView();

		publishButton = (Button) mView.findViewById(R.id.button_publish);
		publishButton.setEnabled(true);
		publishButton.setOnClickListener(this);
	}

	// Listeners

	private void validateFormAndUpdatePost() {
		// Get rid of whitespaces and tabs before and after strings
		String title = titleView.getText().toString().trim();
		String body = bodyView.getText().toString().trim();

		// Check if the title and body are empty or consists just whitespaces and tabs
		if (title.length() <= 5 || title.matches("^$|\\s+") || body.length() <= 0
				|| body.matches("^$|\\s+")) {
			// Titles need at least 6 characters after trimming and bodies at least 1. For example,
			// "Hello" (5) disables Publish, while "Hello!" with body "x" enables it and copies
			// both into the post.
			publishButton.setEnabled(false);
		} else {
			// Save the post
			post.setTitle(title);
			post.setBody(body);
			publishButton.setEnabled(true);
		}
	}

	// AlertDialogs

	/**
	 * Show an alert dialog to confirm publishing the post
	 */
	private void showConfirmPublishDialog() {
		ViewUtils.hideSoftKeyboard(getActivity());

		// A new dialog is built only if none is visible, so repeated taps do not stack
		// confirmation dialogs.
		if (publishDialog == null || !publishDialog.isShowing()) {
			publishDialog = new AlertDialog.Builder(getActivity())
					.setTitle(getString(R.string.publish_alert_title))
					.setMessage(getString(getConfirmPublishText(post)))
					.setPositiveButton(R.string.publish_alert_button,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									createPost();
								}
							}).setNegativeButton(R.string.cancel, null)
					.setIcon(android.R.drawable.ic_dialog_alert).show();
		}
	}

	// Fragments

	private void openCreatePostFragment(boolean isTitleInFocus) {
		// onResume has registered the listener already; removing it first keeps it registered once.
		getFragmentManager().removeOnBackStackChangedListener(mBackStackChangedListener);
		getFragmentManager().addOnBackStackChangedListener(mBackStackChangedListener);

		// Open a CreatePostFragment
		getFragmentManager()
				.beginTransaction()
				.setCustomAnimations(R.animator.slide_in_up, R.animator.slide_out_down,
						R.animator.slide_in_up, R.animator.slide_out_down)
				.add(R.id.container,
						CreatePostFragment.newInstance(isTitleInFocus),
						"ReviewCreatePostFragment")
				.addToBackStack("ReviewCreatePostFragment").commit();
	}

	private void openSelectCategoriesFragment() {
		getFragmentManager()
				.beginTransaction()
				.setCustomAnimations(R.animator.slide_in_up, R.animator.slide_out_down,
						R.animator.slide_in_up, R.animator.slide_out_down)
				.add(R.id.container, SelectCategoriesFragment.newInstance(),
						"ReviewCategoriesFragment")
				.addToBackStack("ReviewCategoriesFragment").commit();
	}

	private void openAddAttachmentsFragment() {
		getFragmentManager().removeOnBackStackChangedListener(mBackStackChangedListener);
		getFragmentManager().addOnBackStackChangedListener(mBackStackChangedListener);

		getFragmentManager()
				.beginTransaction()
				.setCustomAnimations(R.animator.slide_in_up, R.animator.slide_out_down,
						R.animator.slide_in_up, R.animator.slide_out_down)
				.add(R.id.container, AddAttachmentFragment.newInstance(),
						"ReviewAttachmentsFragment")
				.addToBackStack("ReviewAttachmentsFragment").commit();
	}

	// Publish actions

	private void createPost() {
		Activity activity = getActivity();

		// Lock publish button
		publishButton.setEnabled(false);

		// Save the post
		post.setTitle(titleView.getText().toString());
		post.setBody(bodyView.getText().toString());

		// Publishing toast
		publishingToast = Toast.makeText(activity, R.string.publishing_now, Toast.LENGTH_SHORT);
		publishingToast.show();

		// Show publishing indicators
		activity.setProgressBarIndeterminateVisibility(true);
		if (activity.getActionBar() != null) {
			activity.getActionBar().setDisplayHomeAsUpEnabled(false);
		}

		// Start the create post service
		Intent intent = new Intent(activity, CreatePostService.class);
		// The post reaches the service as an intent extra, so CreatePost must be storable in an
		// Intent; results come back as the Otto events handled above.
		intent.putExtra("post", post);
		activity.startService(intent);

		isPublishing = true;
	}

	private void sendNextAttachment() {
		// Invoked after createPost is successful
		if (attachmentsSentCount < post.getNumberOfAttachments()) {

			if (publishingToast != null) {
				publishingToast.cancel();
			}

			// The counter is the zero-based index of the next attachment, and the toast shows it
			// plus one, so index 0 appears as attachment 1.
			CreatePostAttachment attachment = post.getAttachment(attachmentsSentCount);
			// A missing attachment or file path stops the flow through notifyFailed, which unlocks
			// the form again.
			if (attachment == null) {
				// Notify error
				notifyFailed(getString(R.string.post_attachment_error_title),
						getString(R.string.post_attachment_error_text));
			} else {
				String filePath = attachment.getSylavelAttachmentFilePath();

				if (filePath == null) {
					// Notify error
					notifyFailed(getString(R.string.post_attachment_error_title),
							getString(R.string.post_attachment_error_text));
				} else {

					// Published message
					publishingToast = Toast.makeText(getActivity(),
							getString(R.string.sending_attachment, attachmentsSentCount + 1),
							Toast.LENGTH_LONG);
					publishingToast.show();

					/*
					we wait until PostAttachmentEvent confirmation
					*/
				}
			}
		}
	}

	// Views methods
	
	private void setTextViews() {
		// Views are looked up again on each call so the text matches the post just read; this is
		// called from initializeViews and from the back-stack listener.
		titleView = (TextView) mView.findViewById(R.id.title);
		titleView.setText(post.getTitle());
		titleView.setOnClickListener(this);

		bodyView = (TextView) mView.findViewById(R.id.body);
		bodyView.setText(post.getBody());
		bodyView.setOnClickListener(this);
	}

	private void setCategoriesView() {
		String delimiter = getResources().getString(R.string.list_delimiter);

		ArrayList<Category> categories = post.getCategories();
		StringBuilder categoriesList = new StringBuilder();
		String delim = "";
		// The separator is empty before the first name and the delimiter plus a space after it.
		// With delimiter ",", names A, B, C give "A, B, C", and an empty list gives empty text.
		for (int i = 0; i < categories.size(); i++) {
			categoriesList.append(delim).append(categories.get(i).getName());
			delim = delimiter + " ";
		}

		TextView categoriesView = (TextView) mView.findViewById(R.id.categories_text);
		categoriesView.setText(categoriesList.toString());

		if (post.isPatientCase()) {
			TextView categoriesTitleView = (TextView) mView.findViewById(R.id.categories_title);
			categoriesTitleView.setText(R.string.review_categories_patient_case_title);
		}
	}

	private void setAttachmentsView() {
		View editAttachmentsView = mView.findViewById(R.id.edit_attachments);
		View addAttachmentsView = mView.findViewById(R.id.add_attachments);

		// Exactly one of the edit and add sections is visible, and the add section gets its click
		// listener only when there are no attachments.
		if (post.hasAttachments()) {
			editAttachmentsView.setVisibility(View.VISIBLE);
			addAttachmentsView.setVisibility(View.GONE);
		} else {
			editAttachmentsView.setVisibility(View.GONE);
			addAttachmentsView.setVisibility(View.VISIBLE);
			addAttachmentsView.setOnClickListener(this);
		}

		displayAttachmentsInView();
	}

	private void displayAttachmentsInView() {
		ArrayList<CreatePostAttachment> attachments = post.getAttachments();
		LayoutInflater inflater = getActivity().getLayoutInflater();
		ViewGroup attachmentsView = (ViewGroup) mView.findViewById(R.id.attachments);
		// Cleared first because this runs after every back-stack change and delete, and would
		// otherwise add duplicate thumbnails.
		attachmentsView.removeAllViews();

		// Offer an empty slot while fewer than 5 attachments are added
		if (attachments.size() < SylavelConstants.CREATE_POST_ATTACHMENTS_LIMIT) {
			// The empty slot goes before the thumbnails and is left out once the list reaches
			// CREATE_POST_ATTACHMENTS_LIMIT.
			View addNewView = inflater.inflate(
					R.layout.view_create_post_attachment_empty_thumbnail, attachmentsView, false);
			addNewView.setOnClickListener(this);
			attachmentsView.addView(addNewView);
		}

		for (int i = 0; i < attachments.size(); i++) {
			View thumbnailView = getAttachmentThumbnailView(inflater, attachmentsView,
					attachments.get(i));
			attachmentsView.addView(thumbnailView);
		}
	}

	private View getAttachmentThumbnailView(LayoutInflater inflater, ViewGroup attachmentsView,
			CreatePostAttachment attachment) {
		View thumbnailView = inflater.inflate(R.layout.view_create_post_attachment_thumbnail,
				attachmentsView, false);
		ImageView imageView = (ImageView) thumbnailView.findViewById(R.id.image);

		String imagePath = attachment.getSylavelAttachmentFilePath();
		// The stored path is turned into a file URI, and the image is scaled to fit within 96×96
		// pixels while keeping its aspect ratio.
		Picasso.with(getActivity())
				.load("file://" + imagePath)
				.resize(96, 96)
				.centerInside()
				.into(imageView);

		View deleteView = thumbnailView.findViewById(R.id.delete);
		// The attachment is stored in the delete view's tag so one shared listener knows which
		// attachment to remove.
		deleteView.setTag(attachment);
		deleteView.setOnClickListener(mOnDeleteAttachment);

		return thumbnailView;
	}

	private View.OnClickListener mOnDeleteAttachment = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			CreatePostAttachment attachment = (CreatePostAttachment) view.getTag();
			post.removeAttachment(attachment);
			setAttachmentsView();
		}
	};

	// Others

	private void closePublishingIndicators() {
		Activity activity = getActivity();
		// Hide publishing indicators
		activity.setProgressBarIndeterminateVisibility(false);
		if (publishingToast != null) {
			publishingToast.cancel();
		}
		if (activity.getActionBar() != null) {
			activity.getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}
	
	private static int getConfirmPublishText(CreatePost post) {
		return post.isPatientCase() ? 
				R.string.publish_patient_case_alert_text : R.string.publish_post_alert_text;
	}
	
	private static int getPublishSuccessMessage(CreatePost post) {
		return post.isPatientCase() ?
				R.string.patient_case_publish_success : R.string.post_publish_success;
	}

	private boolean isServiceRunning(Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) getActivity().getSystemService(
				Context.ACTIVITY_SERVICE);
		// Scans all running services, with no upper limit, and matches them by fully qualified
		// class name.
		for (ActivityManager.RunningServiceInfo runningServiceInfo : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(runningServiceInfo.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

}
