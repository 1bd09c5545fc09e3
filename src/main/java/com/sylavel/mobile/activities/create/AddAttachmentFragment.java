/*
 * Lets the user build the list of image attachments for a post being created; the post is shared
 * with the host activity through CreatePostInteraction.getPost(). Images come from a picker
 * fragment or from a camera capture whose result is read back from MediaStore. Each attachment
 * shows as a thumbnail with a delete control, and the strip is rebuilt whenever the list or the
 * back stack changes. The same class runs under two tags: the normal step, whose continue button
 * opens category selection, and review mode, which returns with Done and restores the original
 * list on Cancel.
 */
package com.sylavel.mobile.activities.create;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.sylavel.mobile.R;
import com.sylavel.mobile.activities.images.SelectImageFragment;
import com.sylavel.mobile.api.models.posts.CreatePost;
import com.sylavel.mobile.api.models.posts.CreatePostAttachment;
import com.sylavel.mobile.constants.SylavelConstants;
import com.sylavel.mobile.utilities.SylavelUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import timber.log.Timber;

public class AddAttachmentFragment extends Fragment implements View.OnClickListener {

	public static final String FRAGMENT_TAG = "AddAttachmentFragment";
	/**
	 * The tag the fragment is added under selects review mode; getTag() is compared with this
	 * value in several places.
	 */
	public static final String REVIEW_ATTACHMENTS_FRAGMENT_TAG = "ReviewAttachmentsFragment";
	/**
	 * Request code matched in onActivityResult to recognise the camera result.
	 */
	private static final int REQUEST_TAKE_PHOTO = 1;
	private static final String LORBELIX_TAG = "Add attachment";
	
	/**
	 * Bundle keys for the camera output URI and the review-mode snapshot; they are written only
	 * when the values are non-null.
	 */
	private static final String PICTURE_URI = "picture_uri";
	private static final String ORIGINAL_SELECTED_ATTACHMENTS = "original_selected_attachments";

	private CreatePostInteraction createPostListener;
	private Button continueButton;
	private ViewGroup attachmentsView;
	private CreatePost post;
	/**
	 * MediaStore content URI created before the camera is launched; it is saved in the bundle so
	 * it is still known if the fragment is recreated while the camera app is in front.
	 */
	private Uri mCurrentPhotoUri;
	/**
	 * Copy of the post's attachments taken on first entry in review mode and put back by Cancel.
	 */
	private ArrayList<CreatePostAttachment> originalAttachments;
	/**
	 * Alert currently shown, if any; it is kept so duplicates are not stacked and so it can be
	 * dismissed on pause.
	 */
	private AlertDialog attachmentAlert;
	private View mView;
	
	public static AddAttachmentFragment newInstance() {
		return new AddAttachmentFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this the fragment would not receive onCreateOptionsMenu or
		// onOptionsItemSelected.
		setHasOptionsMenu(true);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// If the host does not implement CreatePostInteraction, the cast failure is only
			// logged and createPostListener stays null.
			createPostListener = (CreatePostInteraction) activity;
		} catch (ClassCastException e) {
			Timber.e(e.getLocalizedMessage());
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Restoring before the post is read matters: a snapshot from saved state makes
		// originalAttachments non-null, so the check below does not replace it.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey(PICTURE_URI)) {
				mCurrentPhotoUri = savedInstanceState.getParcelable(PICTURE_URI);
			}
			if (savedInstanceState.containsKey(ORIGINAL_SELECTED_ATTACHMENTS)) {
				originalAttachments = savedInstanceState.getParcelableArrayList(ORIGINAL_SELECTED_ATTACHMENTS);
			}
		}
		
		if (createPostListener != null) {
			post = createPostListener.getPost();
			// The snapshot is taken only once. new ArrayList copies the list, so later adds and
			// removes on the post leave it intact, though the attachment objects themselves are
			// shared.
			if (getTag().equals(REVIEW_ATTACHMENTS_FRAGMENT_TAG) && originalAttachments == null) {
				originalAttachments = new ArrayList<>(post.getAttachments());
			}
		}
		
		mView = inflater.inflate(R.layout.fragment_create_post_add_attachments, container, false);
		// initializeViews reads from mView, so it must run after the inflate.
		initializeViews();
		return mView;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		ActionBar actionBar = getActivity().getActionBar();
		if (actionBar != null) {
			actionBar.setTitle(R.string.create_post_add_attachments_title);
			// Review mode hides the Up arrow; onHomePressed also ignores Home there.
			if (getTag().equals(REVIEW_ATTACHMENTS_FRAGMENT_TAG)) {
				actionBar.setDisplayHomeAsUpEnabled(false);
			} else {
				actionBar.setDisplayHomeAsUpEnabled(true);
			}
		}
	}
	
	@Override
	public void onClick(View clickedView) {
		switch (clickedView.getId()) {
			case (R.id.button_continue) :
				openNextFragment();
				break;
			case (R.id.select_images) :
				openSelectImages();
				break;
			case (R.id.take_picture) :
				openTakePicture();
				break;
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;

		// Items are handled only when SylavelUtils reports a fragment with one of the two tags as
		// current; otherwise false is returned so another handler can take the item.
		if (SylavelUtils.thisFragmentIsCurrent(getActivity(), FRAGMENT_TAG) ||
				SylavelUtils.thisFragmentIsCurrent(getActivity(), REVIEW_ATTACHMENTS_FRAGMENT_TAG)) {
			
			switch (item.getItemId()) {
				// Respond to the action bar's Up/Home button
				case android.R.id.home : {
					result = onHomePressed();
					break;
				}
				// Respond to the cancel action
				case R.id.action_cancel: {
					result = onCancelPressed();
					break;
				}
			}
		}

		return result;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered only while resumed. When a fragment pushed from here, such as the image
		// picker, is popped, the post is re-read and the thumbnails are rebuilt.
		getFragmentManager().addOnBackStackChangedListener(mBackStackChangedListener);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		getFragmentManager().removeOnBackStackChangedListener(mBackStackChangedListener);
		
		// Clearing the reference lets showAlert build a fresh dialog next time.
		if (attachmentAlert != null) {
			attachmentAlert.dismiss();
			attachmentAlert = null;
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		if (mCurrentPhotoUri != null) {
			outState.putParcelable(PICTURE_URI, mCurrentPhotoUri);
		}
		if (originalAttachments != null) {
			outState.putParcelableArrayList(ORIGINAL_SELECTED_ATTACHMENTS, originalAttachments);
		}
	}
	
	private void initializeViews() {
		
		continueButton = (Button)mView.findViewById(R.id.button_continue);
		continueButton.setOnClickListener(this);
		
		attachmentsView = (ViewGroup)mView.findViewById(R.id.attachments);
		setAttachmentsView();
		
		View selectImagesView = mView.findViewById(R.id.select_images);
		selectImagesView.setOnClickListener(this);
		View takePictureView = mView.findViewById(R.id.take_picture);
		
		// The take-picture control is hidden on devices that report no cameras, so openTakePicture
		// is never reached there.
		if (Camera.getNumberOfCameras() > 0) {
			takePictureView.setOnClickListener(this);
		} else {
			takePictureView.setVisibility(View.GONE);
		}
	}
	
	private void openNextFragment() {
		// In review mode Continue acts as Done and just goes back. Otherwise
		// SelectCategoriesFragment is pushed onto the back stack so Back returns here.
		if (SylavelUtils.thisFragmentIsCurrent(getActivity(), REVIEW_ATTACHMENTS_FRAGMENT_TAG)) {
			getActivity().onBackPressed();
		} else {
			getFragmentManager()
					.beginTransaction()
					.setCustomAnimations(
							R.animator.slide_in_left,
							R.animator.slide_out_right,
							R.animator.slide_out_left,
							R.animator.slide_out_right)
					.add(R.id.container, SelectCategoriesFragment.newInstance(), "SelectCategoriesFragment")
					.addToBackStack("SelectCategoriesFragment")
					.commit();
		}
	}
	
	/**
	 * Rebuilds every thumbnail from scratch on each call. The scroll strip is hidden when there
	 * are no attachments, and each delete view carries its attachment as a tag for
	 * mOnDeleteAttachment.
	 */
	private void setAttachmentsView() {

		setContinueButtonTitle();
		
		View scrollView = mView.findViewById(R.id.horizontal_scroll_view);
		Activity activity = getActivity();
		ArrayList<CreatePostAttachment> attachments = post.getAttachments();
		LayoutInflater inflater = activity.getLayoutInflater();
		
		attachmentsView.removeAllViews();

		if (post.hasAttachments()) {
			scrollView.setVisibility(View.VISIBLE);
		} else {
			scrollView.setVisibility(View.GONE);
		}

		for (int i = 0; i < attachments.size(); i++) {
			CreatePostAttachment attachment = attachments.get(i);
			View thumbnailView = inflater.inflate(R.layout.view_create_post_attachment_thumbnail, attachmentsView, false);
			ImageView imageView = (ImageView)thumbnailView.findViewById(R.id.image);
			String imagePath = attachment.getSylavelAttachmentFilePath();

			// Loads the local file by path, scaled to fit inside 96x96 without cropping.
			Picasso.with(activity)
					.load("file://" + imagePath)
					.resize(96, 96)
					.centerInside()
					.into(imageView);
			
			View deleteView = thumbnailView.findViewById(R.id.delete);
			deleteView.setTag(attachment);
			deleteView.setOnClickListener(mOnDeleteAttachment);
			
			attachmentsView.addView(thumbnailView);
		}
	}

	/**
	 * Label choice: Done in review mode, Continue when at least one attachment exists, and Skip
	 * this step when there are none.
	 */
	private void setContinueButtonTitle() {
		if (getTag().equals(REVIEW_ATTACHMENTS_FRAGMENT_TAG)) {
			continueButton.setText(getString(R.string.done));
		} else if (post.hasAttachments()) {
			continueButton.setText(getString(R.string.continue_text));
		} else {
			continueButton.setText(getString(R.string.skip_this_step));
		}
	}

	private void openSelectImages() {
		// The alert shows only when the count equals CREATE_POST_ATTACHMENTS_LIMIT exactly; any
		// other count opens the picker.
		if (post.getNumberOfAttachments() == SylavelConstants.CREATE_POST_ATTACHMENTS_LIMIT) {
			showAlert(R.string.attachment_limit_alert_title, R.string.attachment_limit_alert_text);
		} else {
			getFragmentManager()
					.beginTransaction()
					.setCustomAnimations(
							R.animator.slide_in_up,
							R.animator.slide_out_down,
							R.animator.slide_in_up,
							R.animator.slide_out_down)
                    .add(R.id.container, SelectImageFragment.newInstance(), "SelectImageFragment")
					.addToBackStack("SelectImageFragment")
					.commit();
		}
	}

	private void openTakePicture() {
		if (post.getNumberOfAttachments() == SylavelConstants.CREATE_POST_ATTACHMENTS_LIMIT) {
			showAlert(R.string.attachment_limit_alert_title, R.string.attachment_limit_alert_text);
		} else {
			Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			// Ensure that there's a camera activity to handle the intent
			if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
				// Gives a title of the form IMG_yyyyMMdd_HHmmss.jpg in local time.
				String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.TITLE, "IMG_"+ timeStamp +".jpg");
				// Inserts a MediaStore row first so the camera writes its image to that URI;
				// getAttachment later queries the same row.
				mCurrentPhotoUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCurrentPhotoUri);
				startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		
		// Other request codes and any non-OK result, such as a cancelled capture, are ignored.
		if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {

			CreatePostAttachment attachment = getAttachment(mCurrentPhotoUri);

			if (attachment != null) {
				post.addAttachment(attachment);
				setAttachmentsView();
			} else {
				showAlert(R.string.attachment_problem_alert_title, R.string.attachment_problem_alert_text);
			}
		}
	}

	private void addImageToPublicGallery() {
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		mediaScanIntent.setData(mCurrentPhotoUri);
		getActivity().sendBroadcast(mediaScanIntent);
	}
	
	/**
	 * Queries MediaStore for the row's id, file path, MIME type and size, and builds an attachment
	 * only if a file exists at that path. It returns null when the query yields no cursor, the
	 * cursor has no row, or the file is missing; the caller then shows the problem alert.
	 */
	private CreatePostAttachment getAttachment(Uri uri) {
		int imageId;
		String filePath;
		String mime;
		long size;
		
		String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.SIZE};
		Cursor cursor = getActivity().getApplicationContext().getContentResolver().query(uri, columns, null, null,	null);
		
		if (cursor != null && cursor.moveToFirst()) {

			imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
			filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
			mime = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
			size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
			cursor.close();

			File tempImageFile = new File(filePath);
			
			if (tempImageFile.exists()) {
				CreatePostAttachment attachment = new CreatePostAttachment(imageId, filePath, mime, size);
				attachment.setSylavelAttachmentFile();
				// The file on disk is deleted right after setSylavelAttachmentFile, so that call
				// must finish with filePath first.
				tempImageFile.delete();
				return attachment;
			}
		}
		// Closes the cursor on the paths that skipped the close above.
		if (cursor != null) {
			cursor.close();
		}

		return null;
	}

	/**
	 * The getActivity() check skips the refresh once the fragment is detached.
	 */
	private FragmentManager.OnBackStackChangedListener mBackStackChangedListener = new FragmentManager.OnBackStackChangedListener() {
		@Override
		public void onBackStackChanged() {
			if (getActivity() != null) {
				post = createPostListener.getPost();
				setAttachmentsView();
				setContinueButtonTitle();
			}
		}
	};

	private View.OnClickListener mOnDeleteAttachment = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag was set to the attachment in setAttachmentsView.
			CreatePostAttachment attachment = (CreatePostAttachment) v.getTag();
			post.removeAttachment(attachment);
			setAttachmentsView();
		}
	};
	
	/**
	 * Home goes back only in normal mode while this fragment is on top; in every other case it
	 * returns false, leaving the item unhandled.
	 */
	private boolean onHomePressed() {
		boolean handled = false;
		
		if (!SylavelUtils.thisFragmentIsCurrent(getActivity(), REVIEW_ATTACHMENTS_FRAGMENT_TAG)) {
			if (SylavelUtils.thisFragmentIsCurrent(getActivity(), FRAGMENT_TAG)) {
				getActivity().onBackPressed();
				handled = true;
			}
		}
		
		return handled;
	}
	
	/**
	 * In review mode the snapshot is put back and the fragment goes back, which discards the
	 * edits. In normal mode, while on top, the host is asked to confirm discarding the whole post.
	 * Otherwise the item is left unhandled.
	 */
	private boolean onCancelPressed() {
		boolean handled = true;

		if (getTag().equals(REVIEW_ATTACHMENTS_FRAGMENT_TAG)) {
			if (originalAttachments != null) {
				post.setAttachments(originalAttachments);
			}
			getActivity().onBackPressed();
		} else {
			if (SylavelUtils.thisFragmentIsCurrent(getActivity(), FRAGMENT_TAG) && createPostListener != null) {
				createPostListener.showConfirmCancelDialog();
			} else {
				handled = false;
			}
		}
		
		return handled;
	}
	
	private void showAlert(int titleResource, int messageResource)
	{
		// A new dialog is built only if none is showing, so repeated taps do not stack alerts.
		if (attachmentAlert == null || !attachmentAlert.isShowing()) {
			attachmentAlert = new AlertDialog.Builder(getActivity())
					.setTitle(getString(titleResource))
					.setMessage(getString(messageResource))
					.setNegativeButton(R.string.ok_caps, null)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.show();
		}
	}
}
