/*
 * Shows a set of image attachments full screen in a swipeable pager, starting at a chosen image.
 * newInstance stores the attachments as a JSON string plus a start index in the fragment
 * arguments. onCreate parses them back with the injected Gson, and onCreateView hands the array to
 * the pager's adapter and jumps to the index. The user leaves through the action bar home button
 * or a vertical swipe, and both call the activity's back handling. While the fragment shows, its
 * options menu is emptied and the drawer toggle is turned off.
 */
package com.sylavel.mobile.activities.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.sylavel.mobile.R;
import com.sylavel.mobile.adapters.AttachmentImageViewerAdapter;
import com.sylavel.mobile.api.models.Attachment;
import com.sylavel.mobile.dependencies.FragmentBase;
import com.sylavel.mobile.events.application.ChangeNavigationDrawerToggleEvent;
import com.sylavel.mobile.views.ImageZoomViewPager;
import com.sylavel.mobile.lorbelix.SylavelLorbelixTracker;

import javax.inject.Inject;

/**
 * This fragment is used to zoom in on image attachments.
 */
public class FeedItemZoomImageFragment extends FragmentBase implements ImageZoomViewPager.OnVerticalSwipeListener {

	@Inject
	Gson gson;
	@Inject
	SylavelLorbelixTracker lorbelixTracker;

	/**
	 * Interface identifier for this fragment
	 */
	public static final String FRAGMENT_TAG = "FeedletZoomImageFragment";

	private static final String LORBELIX_TAG = "Feedlet Zoom On Image";

	private static final String ATTACHMENTS = "attachments";
	private static final String IMAGE = "image";

	private Attachment[] imageAttachments;
	private int startingImagePosition = 0;

	/**
	 * Factory method for this class
	 *
	 * @param attachmentsString a string representation of the JSON attachment models to use
	 * @param position          the starting position of the image
	 * @return a new instance of this class
	 */
	public static FeedItemZoomImageFragment newInstance(String attachmentsString, int position) {
		// The values go in the arguments Bundle rather than constructor parameters because Android
		// recreates fragments with the empty constructor and restores the arguments.
		FeedItemZoomImageFragment fragment = new FeedItemZoomImageFragment();
		final Bundle args = new Bundle();
		args.putString(ATTACHMENTS, attachmentsString);
		args.putInt(IMAGE, position);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Default constructor
	 */
	public FeedItemZoomImageFragment() {
		//Android requires Fragments to have an empty constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without arguments, imageAttachments stays null and the start position stays at 0. gson
		// must already be injected by the time this runs.
		if (getArguments() != null) {
			imageAttachments = gson.fromJson(getArguments().getString(ATTACHMENTS), Attachment[].class);
			startingImagePosition = getArguments().getInt(IMAGE);
		}
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View mainView = inflater.inflate(R.layout.fragment_feedlet_zoom_image, container, false);

		final ImageZoomViewPager viewPager = (ImageZoomViewPager) mainView.findViewById(R.id.feedlet_pager);
		final AttachmentImageViewerAdapter imageAdapter = new AttachmentImageViewerAdapter(getActivity(), imageAttachments);
		viewPager.setAdapter(imageAdapter);

		// Applied after the adapter is set so the requested page exists. For example, a position
		// of 2 with three attachments opens on the last image.
		viewPager.setCurrentItem(startingImagePosition);
		viewPager.setOnVerticalSwipeListener(this);

		// Recorded each time the view is created, so coming back from the back stack counts as
		// another page view.
		lorbelixTracker.trackAppPageView(LORBELIX_TAG);

		return mainView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		setActionBarTitle(null);
		getBus().post(new ChangeNavigationDrawerToggleEvent(false));
		// Removes any items already added to the menu before the superclass runs, so the viewer
		// shows no menu actions.
		menu.clear();
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case android.R.id.home:
				getActivity().onBackPressed();
				break;
		}
		// Reports every item as handled, not only home.
		return true;
	}

	@Override
	public void verticalSwipeDetected() {
		getActivity().onBackPressed();
	}
}
