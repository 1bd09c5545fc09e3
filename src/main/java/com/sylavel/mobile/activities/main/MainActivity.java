package com.sylavel.mobile.activities.main;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.sylavel.mobile.R;
import com.sylavel.mobile.activities.firstux.StartActivity;
import com.sylavel.mobile.activities.main.feed.FeedType;
import com.sylavel.mobile.activities.post.FullScreenFragmentActivity;
import com.sylavel.mobile.adapters.SylavelNavPagerAdapter;
import com.sylavel.mobile.api.models.login.User;
import com.sylavel.mobile.config.ApplicationConfiguration;
import com.sylavel.mobile.constants.SylavelConstants;
import com.sylavel.mobile.dependencies.ActivityBase;
import com.sylavel.mobile.dependencies.DiskLruCacheWrapper;
import com.sylavel.mobile.events.application.BackStackChangedEvent;
import com.sylavel.mobile.events.application.TabChangedEvent;
import com.sylavel.mobile.utilities.SylavelUtils;
import com.sylavel.mobile.views.HintDialog;
import com.sylavel.mobile.views.HintDialog.PointerGravity;
import com.sylavel.mobile.views.SylavelTabView;
import com.sylavel.mobile.views.SylavelTabViewPager;
import com.sylavel.mobile.lorbelix.SylavelLorbelixTracker;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

/**
 * This is the main activity for the application. All of the main {@link Fragment}s will be displayed here
 * in view pager {@link Fragment}s. Here we setup the tab views and their content.
 */
public class MainActivity extends ActivityBase implements NavigationDrawerFragment.NavigationDrawerCallbacks,
		HintDialog.HintDialogListener {

	/**
	 * Index of the last hint to show when the tour overlay has not been shown yet
	 */
	private static final int TOUR_OVERLAY_HINTS_MAX_INDEX = 3;

	/**
	 * Key values for the saved instance bundle
	 */
	private static final String ACTION_BAR_TITLE = "action_bar_title";

	private NavigationDrawerFragment navigationDrawer;
	private SylavelTabViewPager viewPager;
	private SylavelNavPagerAdapter pagerAdapter;
	private SylavelTabView tabIndicator;
	private int hintNumber;
	private boolean isSignOutConfirmActive;

	@Inject
	ApplicationConfiguration applicationConfiguration;
	@Inject
	SylavelLorbelixTracker lorbelixTracker;
	@Inject
	DiskLruCacheWrapper diskLruCache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, which Android enforces for window features.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);

		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		setContentView(R.layout.activity_main);

		navigationDrawer = (NavigationDrawerFragment) getFragmentManager().findFragmentById(R.id.navigation_drawer);
		navigationDrawer.setUp((DrawerLayout) findViewById(R.id.drawer_layout));

		viewPager = (SylavelTabViewPager) findViewById(R.id.pager);
		// Keeps every tab page alive. For example, 5 tab icons give a limit of 4 offscreen pages.
		viewPager.setOffscreenPageLimit(SylavelConstants.TAB_ICONS.length - 1);
		pagerAdapter = new SylavelNavPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		tabIndicator = (SylavelTabView) findViewById(R.id.tab_indicator);
		tabIndicator.setViewPager(viewPager);
		// The tab indicator listener is registered before the listener that posts tab changes.
		viewPager.addOnPageChangeListener(tabIndicator);
		viewPager.addOnPageChangeListener(new OnPageChangeListener());

		setActionBar(pagerAdapter, savedInstanceState);

		// Uses the same "SIGN_OUT" key as onSaveInstanceState, so an open confirm dialog is shown
		// again after recreation.
		isSignOutConfirmActive = savedInstanceState != null && savedInstanceState.getBoolean("SIGN_OUT");

		if (isSignOutConfirmActive) {
			signOutConfirm();
		}

		if (!applicationConfiguration.isTourOverlayShown()) {
			// Delayed by the medium animation time so the views the hints point at are laid out
			// first.
			viewPager.postDelayed(new Runnable() {
				@Override
				public void run() {
					showNextHint();
				}
			}, getResources().getInteger(android.R.integer.config_mediumAnimTime));
		}
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		// Re-posts the current tab on every resume, so the drawer state matches the visible tab.
		tabChanged(viewPager.getCurrentItem());
	}

	private void setActionBar(SylavelNavPagerAdapter navAdapter, Bundle savedInstanceState) {
		if (getActionBar() != null) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
			getActionBar().setHomeButtonEnabled(true);

			if (savedInstanceState == null) {
				// Page 0 must be a FeedFragment, or this cast throws.
				getActionBar().setTitle(((FeedFragment) navAdapter.getItem(0)).getFeedType().getActionBarTitle(this));
			} else {
				getActionBar().setTitle(savedInstanceState.getString(ACTION_BAR_TITLE));
			}
		}
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("SIGN_OUT", isSignOutConfirmActive);

		if (getActionBar() != null) {
			// Stored as a String and read back by setActionBar on recreation.
			outState.putString(ACTION_BAR_TITLE, (String) getActionBar().getTitle());
		}
	}

	@Override
	public void onNavigationDrawerItemSelected(int position) {

		((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawers();

		// Positions 0 to 3 index into settings_and_policies_titles. 4 signs out and 6 sends
		// feedback. 5 and higher values do nothing.
		if (position < 4) {
			openPoliciesFragment(position);
		} else if (position == 4) {
			signOutConfirm();
		} else if (position == 6) {
			sendFeedbackEmail();
		}
	}

	private void signOutConfirm() {
		// Set before the dialog shows so a save during the dialog records it. The dismiss listener
		// clears it on any dismissal, including after the positive button.
		isSignOutConfirmActive = true;

		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.sign_out))
				.setMessage(getString(R.string.sign_out_message))
				.setPositiveButton(R.string.sign_out, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						signOut();
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						isSignOutConfirmActive = false;
					}
				})
				.show();
	}

	private void signOut() {
		// The cache and login params are cleared before StartActivity starts. finish() then
		// removes this activity.
		applicationConfiguration.setLoginParams(null);
		diskLruCache.clearCache();
		Intent intent = new Intent(this, StartActivity.class);
		intent.putExtra("SIGN_OUT", true);
		startActivity(intent);
		finish();
	}

	private void openPoliciesFragment(int position) {
		lorbelixTracker.trackAppPageView(getResources().getStringArray(R.array.settings_and_policies_titles)[position]);
		startActivity(FullScreenFragmentActivity.getPoliciesIntent(this, position));
	}

	private void sendFeedbackEmail() {
		String username = applicationConfiguration.getCurrentUser(new User()).getUsername();
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getString(R.string.feedback_email_address), null));
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_email_subject));
		emailIntent.putExtra(Intent.EXTRA_TEXT, SylavelUtils.getFeedbackInfoString(this, username));
		startActivity(Intent.createChooser(emailIntent,
				getString(R.string.feedback_email_select_email_client_title)));
	}

	/**
	 * Reports tab changes when a new page is selected in the view pager.
	 */
	class OnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			tabChanged(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	private Fragment findFragmentByPosition(int position) {
		// Tab fragments are found by a tag built from the position and the pager id.
		return getFragmentManager().findFragmentByTag(
				pagerAdapter.getFragmentTabTag(position, viewPager.getId()));
	}

	/**
	 * This {@link Subscribe} method is called when the back stack is changed and updates the navigation drawer state.
	 *
	 * @param event a {@link BackStackChangedEvent} containing the current back stack {@link Fragment}
	 */
	@Subscribe
	public void onBackStackChanged(BackStackChangedEvent event) {
		navigationDrawer.setDrawerState(getDrawerState(event.getFragment(), false));
	}

	/**
	 * This {@link Subscribe} method is called when a the view pager changes tabs.
	 *
	 * @param event an {@link TabChangedEvent} containing the changed tab {@link Fragment}
	 */
	@Subscribe
	public void onTabChanged(TabChangedEvent event) {
		navigationDrawer.setDrawerState(getDrawerState(event.getFragment(), event.isTopFragment()));
	}

	/**
	 * This method is used to determine if the {@link NavigationDrawerFragment} should be enabled based on what
	 * {@link Fragment} is given.
	 *
	 * @param fragment    the current {@link Fragment} in the ViewPager
	 * @param backStack   A boolean used to tell if the given fragment is the top fragment
	 * @return a boolean indicating if the drawer should be enabled.
	 */
	private boolean getDrawerState(Fragment fragment, boolean backStack) {
		boolean isEnabled = false;

		// With no fragment, the drawer is enabled.
		if (fragment == null) {
			isEnabled = true;
		} else if (fragment instanceof BrowseFeedFragment) {
			// Back stack events always pass false here, so a BrowseFeedFragment gets the drawer
			// only through a tab change where it is top.
			isEnabled = backStack;
		} else if (fragment instanceof SelectInterestsFragment) {
			isEnabled = true;
		} else if (fragment instanceof FeedFragment) {
			FeedType feedType = ((FeedFragment) fragment).getFeedType();
			isEnabled = feedType.isNavigationDrawerAvailable();
		}
		return isEnabled;
	}

	/**
	 * Manages showing the hints for the tour overlay
	 */
	private void showNextHint() {
		View locationView = null;
		PointerGravity gravity = PointerGravity.BOTTOM_CENTER;
		String hintText = "";
		// Hints 0 to 3 are shown. Index 4 only marks the tour as shown and displays nothing.
		boolean showHint = hintNumber <= TOUR_OVERLAY_HINTS_MAX_INDEX;
		int leftMargin = 24;
		int rightMargin = 24;

		switch (hintNumber) {
			case 0:
				locationView = findViewById(R.id.newsfeed_nav_container);
				gravity = PointerGravity.TOP_CENTER;
				hintText = getString(R.string.create_post_hint_text);
				break;
			case 1:
				// Child 0 of the indicator holds the tab views. Here child 3 is targeted, and
				// child 0 in the next case.
				locationView = ((ViewGroup) tabIndicator.getChildAt(0)).getChildAt(3);
				gravity = PointerGravity.BOTTOM_CENTER;
				hintText = getString(R.string.choose_topics_hint_text);
				rightMargin = 48;
				break;
			case 2:
				locationView = ((ViewGroup) tabIndicator.getChildAt(0)).getChildAt(0);
				gravity = PointerGravity.BOTTOM_CENTER;
				hintText = getString(R.string.news_feed_hint_text);
				leftMargin = 48;
				break;
			case 3:
				locationView = getActionBarText();
				gravity = PointerGravity.BOTTOM_LEFT;
				hintText = getString(R.string.settings_hint_text);
				leftMargin = 18;
				break;
			case 4:
				applicationConfiguration.setTourOverlayShown();
				break;
		}


		// hintNumber advances only when a dialog shows. Each dismissal calls back into this
		// method. If a target view is null, no dialog appears and the chain stops before the tour
		// is marked shown.
		if (showHint && locationView != null) {
			HintDialog hint = new HintDialog(this, this);
			hint.setLayoutResourceId(R.layout.layout_hint_inner)
					.setBackgroundColor(getResources().getColor(R.color.black))
					.setLocationByAttachedView(locationView)
					.setHintText(hintText)
					.setGravity(gravity)
					.setWidth((int) getResources().getDimension(R.dimen.hint_width))
					.setAnimator(true, R.animator.hint_alpha_in)
					.setAnimator(false, R.animator.alpha_out)
					.setTouchOutsideDismiss(false)
					.setCancelable(false)
					.setMarginLeftAndRight(leftMargin, rightMargin)
					.setOutsideColor(getResources().getColor(R.color.transparent))
					.show();
			hintNumber++;
		}
	}

	/**
	 * Fetches the View that represents the title in the ActionBar
	 *
	 * @return the View that is the action bar title text
	 */
	public View getActionBarText() {
		// Resolved at runtime by name from the "android" package. getIdentifier returns 0 when no
		// such id exists.
		int action_bar_id = getResources().getIdentifier("action_bar_title", "id", "android");
		View decorView = getWindow().getDecorView();
		return decorView.findViewById(action_bar_id);
	}

	/**
	 * Callback used by {@link HintDialog} when it is dismissed.
	 */
	@Override
	public void hintDismissed() {
		showNextHint();
	}

	/**
	 * Returns the fragment shown on the current tab: the last back stack fragment if its target is the current
	 * tab fragment, otherwise the current tab fragment.
	 */
	@Override
	public Fragment getFragmentAfterBackStackChanged() {
		Fragment lastBackStackFragment = getLastBackStackFragment(getFragmentManager());
		Fragment currentTabFragment = findFragmentByPosition(viewPager.getCurrentItem());
		// A back stack fragment belongs to the current tab only if its target fragment is that
		// tab's fragment.
		boolean lastBackStackOnCurrentTab = lastBackStackFragment != null
				&& lastBackStackFragment.getTargetFragment() != null
				&& lastBackStackFragment.getTargetFragment().equals(currentTabFragment);

		if (lastBackStackOnCurrentTab) {
			currentTabFragment = lastBackStackFragment;
		}

		return currentTabFragment;
	}

	private void tabChanged(int position) {
		Fragment positionFragment = findFragmentByPosition(position);
		int backStackEntryCount = getFragmentManager().getBackStackEntryCount();
		// An empty back stack always counts as top.
		boolean isTopFragment = backStackEntryCount <= 0 ||
				positionFragment == getLastBackStackFragment(getFragmentManager());

		getBus().post(new TabChangedEvent(positionFragment, isTopFragment));
	}
}
