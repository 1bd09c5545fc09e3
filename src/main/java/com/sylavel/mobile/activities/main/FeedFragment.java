/*
 * Shows one FeedType's activity feed in a swipe-to-refresh ListView and keeps it in step with the
 * server through an Otto event bus. The feed is restored first from saved instance state or the
 * disk cache, then refreshed. Requests go out through FeedType with callbacks tagged by feed name,
 * and the replies come back as bus events that each handler matches on that name. A single
 * ActivityFeed object is mutated in place and shared with FeedAdapter, and the feedIsLoading flag
 * lets only one load run at a time. The reading position, as a post id plus a pixel offset, is
 * stored per feed name in ApplicationConfiguration and reapplied each time the list is rebuilt.
 */
package com.sylavel.mobile.activities.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sylavel.mobile.R;
import com.sylavel.mobile.activities.create.CreateActivity;
import com.sylavel.mobile.activities.main.feed.FeedType;
import com.sylavel.mobile.activities.post.FullScreenFragmentActivity;
import com.sylavel.mobile.adapters.FeedAdapter;
import com.sylavel.mobile.api.SylavelApiService;
import com.sylavel.mobile.api.callbacks.GetActivityFeedCallback;
import com.sylavel.mobile.api.callbacks.feed.FollowPostCallback;
import com.sylavel.mobile.api.callbacks.feed.UnfollowPostCallback;
import com.sylavel.mobile.api.models.activity.ActivityFeed;
import com.sylavel.mobile.api.models.activity.ActivityFeedItem;
import com.sylavel.mobile.api.models.feed.RatePostResponse;
import com.sylavel.mobile.api.models.login.User;
import com.sylavel.mobile.api.models.posts.PostType;
import com.sylavel.mobile.config.ApplicationConfiguration;
import com.sylavel.mobile.dependencies.DiskLruCacheWrapper;
import com.sylavel.mobile.dependencies.FragmentBase;
import com.sylavel.mobile.events.application.BackStackChangedEvent;
import com.sylavel.mobile.events.application.CategoriesChangedEvent;
import com.sylavel.mobile.events.application.ChangeNavigationDrawerToggleEvent;
import com.sylavel.mobile.events.application.TabChangedEvent;
import com.sylavel.mobile.events.comments.SuccessfulAddCommentEvent;
import com.sylavel.mobile.events.newsfeed.FailedFollowPostEvent;
import com.sylavel.mobile.events.newsfeed.FailedGetActivityFeedEvent;
import com.sylavel.mobile.events.newsfeed.FailedUnfollowPostEvent;
import com.sylavel.mobile.events.newsfeed.SuccessfulFollowPostEvent;
import com.sylavel.mobile.events.newsfeed.SuccessfulGetActivityFeedEvent;
import com.sylavel.mobile.events.newsfeed.SuccessfulRatePostEvent;
import com.sylavel.mobile.events.newsfeed.SuccessfulSolvePatientCaseEvent;
import com.sylavel.mobile.events.newsfeed.SuccessfulUnfollowPostEvent;
import com.sylavel.mobile.lorbelix.SylavelLorbelixTracker;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

import timber.log.Timber;

public class FeedFragment extends FragmentBase implements AbsListView.OnScrollListener {
    public static final String FRAGMENT_TAG = "FeedFragment";
    /**
     * Bundle keys: FEED holds the feed as JSON in saved state, and FEED_TYPE holds the parcelable
     * feed type in arguments and in saved state.
     */
    private static final String FEED = "feed";
    private static final String FEED_TYPE = "feed_type";
    private static final int OLD_POSTS_LOAD_THRESHOLD = 5;
    private static final float NEWS_FEED_NAV_ON_SCROLL_ALPHA = 0.45f;
    /**
     * Sentinel returned by getPositionOfFeedletByPostId when no row holds the post.
     */
    private static final int POST_NOT_FOUND = -1;

    /**
     * These fields are filled by FeedFragment$$InjectAdapter and must stay non-private so it can
     * assign them.
     */
    @Inject Gson gson;
    @Inject ApplicationConfiguration applicationConfiguration;
    @Inject DiskLruCacheWrapper diskLruCache;
    @Inject SylavelApiService sylavelApiService;
    @Inject SylavelLorbelixTracker sylavelLorbelixTracker;


    private FeedAdapter adapter;
    private ListView listView;
    /**
     * Created once and only ever mutated through setActivityFeed and updateFeed, so the adapter
     * and every bus handler work on the same instance.
     */
    private ActivityFeed feed = new ActivityFeed();
    private SwipeRefreshLayout swipeView;
    private LinearLayout bottomNavContainer;
    private View mainView;
    private FeedType feedType;
    /**
     * Set when a load starts and cleared by the success or failure event for this feed name, or in
     * onPause. While it is set, further loadFromServer and loadOlderFeedFromServer calls do
     * nothing.
     */
    private boolean feedIsLoading = false;
    /**
     * Rows below the visible ones at the last scroll, so that older posts are asked for as that
     * count drops to the threshold, however many rows a fling skips.
     */
    private int rowsBelowVisible = Integer.MAX_VALUE;


    /**
     * Needed because the platform recreates fragments through a no-argument constructor, and the
     * inject adapter's get uses it too.
     */
    public FeedFragment() {
    }

    /**
     * The feed type goes into the arguments so it survives recreation, and it is also set directly
     * so the field is usable before onCreate runs.
     */
    public static FeedFragment newInstance(final @NonNull FeedType feedType) {
        FeedFragment fragment = new FeedFragment();
        Bundle args = new Bundle();
        args.putParcelable(FEED_TYPE, feedType);
        fragment.feedType = feedType;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments win over saved state, so saved state's FEED_TYPE is read only when the
        // fragment was built without arguments.
        Bundle restorableState = savedInstanceState;

        if (getArguments() != null) {
            restorableState = getArguments();
        }

        if (restorableState != null) {
            feedType = restorableState.getParcelable(FEED_TYPE);
        }
    }

    @Subscribe
    public void onTabChanged(final TabChangedEvent event) {
        // The drawer toggle is enabled only when this fragment is the tab itself. When the tab
        // shown is this fragment's target, it opens with the toggle disabled.
        boolean tabOnView = event.getFragment() != null && event.getFragment().equals(this);
        boolean targetOnView = getTargetFragment() != null && event.getFragment() != null && event.getFragment().equals(getTargetFragment());

        if (tabOnView || targetOnView) {
            onFragmentOpened(tabOnView);
        }
    }

    @Subscribe
    public void onBackStackChanged(final BackStackChangedEvent event) {
        if (event.getFragment() != null && event.getFragment().equals(this)) {
            onFragmentOpened(false);
        }
    }

    /**
     * Tracks the page view, sets the title, and posts the drawer-toggle state, then refreshes. The
     * refresh is skipped if a load is already running.
     */
    private void onFragmentOpened(final boolean drawerNavigationEnabled) {
        Timber.d("onFragmentOpened:" + drawerNavigationEnabled);
        sylavelLorbelixTracker.trackAppPageView(feedType.getLorbelixTag());
        setActionBarTitle(feedType.getActionBarTitle(getActivity()));
        getBus().post(new ChangeNavigationDrawerToggleEvent(drawerNavigationEnabled));
        loadFromServer();
    }

    @Subscribe
    public void onCategoriesChanged(final CategoriesChangedEvent event) {
        // Lets the feed type adjust the current feed, caches the result, rebinds the list, and
        // then asks the server for fresh data.
        feedType.onCategoriesChanged(feed);
        feedType.saveToCache(diskLruCache, feed, gson);
        setActivityFeed();
        loadFromServer();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Saved JSON is preferred. If the key is absent, Gson parses a null string to null and the
        // disk cache is used instead.
        ActivityFeed savedFeed = null;
        if (savedInstanceState != null) {
            savedFeed = gson.fromJson(savedInstanceState.getString(FEED), ActivityFeed.class);
        }

        if (savedInstanceState == null || savedFeed == null) {
            savedFeed = feedType.loadFromCache(diskLruCache, gson);
        }
        feed.setActivityFeed(savedFeed);

        // This runs before the views exist, so swipeView is still null; setFeedIsLoading checks
        // for that.
        loadFromServer();

        mainView = inflater.inflate(R.layout.fragment_news_feed, container, false);

        // listView must be found before setActivityFeed, which does nothing while listView is
        // null.
        setSwipeToRefresh();
        setFeedViewContainers();
        setBottomNavContainer();
        setActivityFeed();

        return mainView;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(FEED, gson.toJson(feed));
        outState.putParcelable(FEED_TYPE, feedType);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The loading flag is cleared so that the next time the fragment is opened a new request
        // can start.
        saveFeedPosition();
        setFeedIsLoading(false);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Set transparency to Create Post buttons in bottom of the screen
        if (bottomNavContainer != null) {
            if (scrollState == SCROLL_STATE_IDLE) {
                bottomNavContainer.setAlpha(1);
                saveFeedPosition();
            } else {
                bottomNavContainer.setAlpha(NEWS_FEED_NAV_ON_SCROLL_ALPHA);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires once as the remaining count drops to 5 or below, also when a fling skips 5 or
        // a short feed starts below it. Example: 30 items, first visible 20, 5 visible gives
        // 30 - 25 = 5.
        int rowsBelow = totalItemCount - (firstVisibleItem + visibleItemCount);
        // An empty list leaves rowsBelowVisible at MAX_VALUE, so the first scroll over real rows
        // can still trigger a load. After older posts arrive the count rises again and the trigger
        // re-arms. Example: 50 items, first visible 20, 5 visible gives 25 rows below, which is
        // above 5.
        if (totalItemCount > 0) {
            if (rowsBelow <= OLD_POSTS_LOAD_THRESHOLD && rowsBelowVisible > OLD_POSTS_LOAD_THRESHOLD) {
                loadOlderFeedFromServer();
            }
            rowsBelowVisible = rowsBelow;
        }
    }

    /**
     * Mirrors the flag in the activity's progress indicator. Clearing it also stops the swipe
     * spinner, while setting it leaves the spinner as the swipe gesture left it.
     */
    private void setFeedIsLoading(final boolean feedIsLoading) {
        this.feedIsLoading = feedIsLoading;
        getActivity().setProgressBarIndeterminateVisibility(feedIsLoading);

        if (!feedIsLoading && swipeView != null) {
            swipeView.setRefreshing(false);
        }
    }

    private void loadFromServer() {
        if (!feedIsLoading) {
            setFeedIsLoading(true);
            // The feed name travels with the callback so the resulting events can be matched to
            // this fragment in the handlers below.
            feedType.loadFromServer(sylavelApiService, new GetActivityFeedCallback(getBus(), feedType.getName()));
        }
    }

    /**
     * The id of the last item is passed on as the point to load older posts from. The flag takes
     * the feed type's return value, so it stays false when no request was sent.
     */
    private void loadOlderFeedFromServer() {
        if (feed != null && !feedIsLoading) {
            ActivityFeedItem[] feedItems = feed.getItems();
            int lastPostId = feedItems[feedItems.length - 1].getId();
            setFeedIsLoading(feedType.loadOlderFeedFromServer(
                    lastPostId, sylavelApiService,
                    new GetActivityFeedCallback(getBus(), feedType.getName(), true)));
        }
    }

    @Subscribe
    public void onSuccessfulGetActivityFeed(final SuccessfulGetActivityFeedEvent event) {
        // Every subscribed feed fragment receives this event, so replies meant for other feed
        // names are ignored.
        if (event.getFeedTypeName().equals(feedType.getName())) {
            // The position is saved before the feed changes, so setFeedScrollPosition can return
            // the user to the same post after the adapter is rebuilt.
            saveFeedPosition();
            feedType.updateFeed(feed, event.getActivityFeed(),  event.isOlderActivityFeed());
            feedType.saveToCache(diskLruCache, feed, gson);
            setActivityFeed();
            setFeedIsLoading(false);
        }
    }

    @Subscribe
    public void onFailedGetActivityFeed(final FailedGetActivityFeedEvent event) {
        if (event.getFeedTypeName().equals(feedType.getName())) {
            setFeedIsLoading(false);
        }
    }

    private SwipeRefreshLayout.OnRefreshListener mRefreshFeedListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadFromServer();
        }
    };

    private void setSwipeToRefresh() {
        swipeView = (SwipeRefreshLayout) mainView.findViewById(R.id.swipe_container);
        swipeView.setOnRefreshListener(mRefreshFeedListener);
        swipeView.setColorSchemeResources(R.color.sylavel_valhalla);
    }

    // handles feed containers
    private void setFeedViewContainers() {
        listView = (ListView) mainView.findViewById(R.id.list_view);
        listView.setOnScrollListener(this);
    }

    private View.OnClickListener mBottomNavContainerListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openCreatePostActivity(v.getId());
        }
    };

    private void setBottomNavContainer() {
        bottomNavContainer = (LinearLayout) mainView.findViewById(R.id.newsfeed_nav_container);
        // The layout may lack this container, and onScrollStateChanged checks for null for the
        // same reason.
        if (bottomNavContainer != null) {
            bottomNavContainer.findViewById(R.id.patient_case_create).setOnClickListener(mBottomNavContainerListener);
            bottomNavContainer.findViewById(R.id.general_post_create).setOnClickListener(mBottomNavContainerListener);
        }
    }

    private void setActivityFeed() {
        if (feed != null && listView != null) {
            // A new adapter is built on every call instead of notifying the old one. When no
            // current user is stored, an empty User is passed.
            adapter = new FeedAdapter(this, feed, applicationConfiguration.getCurrentUser(new User()));
            listView.setAdapter(adapter);

            setFeedScrollPosition();
        }
    }

    /**
     * Reads the saved (post id, offset) pair for this feed, defaulting to (0, 0), and scrolls
     * there. Example: saved (123, -40) with post 123 at row 7 gives setSelectionFromTop(7, -40).
     * If the post is gone, the options popup is hidden and the list goes to row 0, still using the
     * saved offset.
     */
    private void setFeedScrollPosition () {
        if (adapter != null && adapter.getCount() != 0) {

            Pair<Integer, Integer> savedFeedletPosition = applicationConfiguration.getCurrentFeedlet(feedType.getName(), new Pair<>(0, 0));
            int position = getPositionOfFeedletByPostId(savedFeedletPosition.first);
            if (position == POST_NOT_FOUND) {
                adapter.hideOptionsPopup();
                position = 0;
            }

            listView.setSelectionFromTop(position, savedFeedletPosition.second);
        }
    }

    /**
     * A linear scan that matches on the id of each item's object and returns the first matching
     * index.
     */
    private int getPositionOfFeedletByPostId(final int postId) {
        ActivityFeedItem[] newsFeedItems = feed.getItems();
        for (int i = 0; i < newsFeedItems.length; i++) {
            ActivityFeedItem item = newsFeedItems[i];
            if (item.getObject().getId() == postId) {
                return i;
            }
        }

        return POST_NOT_FOUND;
    }

    private void openCreatePostActivity(final int id) {
        // Any view id other than the general-post button opens the patient-case form.
        String type = (id == R.id.general_post_create) ? "GENERAL" : "PATIENT_CASE";
        getActivity().setProgressBarIndeterminateVisibility(false);
        Intent intent = new Intent(getActivity(), CreateActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }


    public void openPostDetail(final int postId, final int commentId) {

        startActivity(FullScreenFragmentActivity.getPostDetailIntent(
                getActivity(),
                postId,
                commentId,
                gson.toJson(feed.getFeedletByPostId(postId))));
    }

    /**
     * The progress indicator is turned off again by the success or failure handler for the
     * request.
     */
    public void sendFollowPost(final int postId) {
        getActivity().setProgressBarIndeterminateVisibility(true);
        sylavelApiService.followPost(postId, new FollowPostCallback(getBus(), postId));
    }

    /**
     * Every feed fragment on the bus handles success, and each updates the post only if its own
     * feed holds it.
     */
    @Subscribe
    public void onSuccessfulFollowPost(final SuccessfulFollowPostEvent event) {
        getActivity().setProgressBarIndeterminateVisibility(false);
        setFollowPostState(event.getPostId(), true);
    }

    @Subscribe
    public void onFailFollowPost(final FailedFollowPostEvent event) {
        // The error dialog is shown only by the feed on screen, the one that sent the request.
        if (((MainActivity) getActivity()).getFragmentAfterBackStackChanged() == this) {
            getActivity().setProgressBarIndeterminateVisibility(false);
            ActivityFeedItem item = feed.getFeedletByPostId(event.getPostId());
            // A feed that does not hold the post has no name to show.
            if (item != null) {
                showAlertDialog(getString(R.string.error_follow_post_title),
                        getString(R.string.error_follow_post_text, item.getObject().getDisplayName()));
            }
        }
    }

    public void sendUnfollowPost(final int postId) {
        getActivity().setProgressBarIndeterminateVisibility(true);
        sylavelApiService.unfollowPost(postId, new UnfollowPostCallback(getBus(), postId));
    }

    @Subscribe
    public void onSuccessfulUnfollowPost(final SuccessfulUnfollowPostEvent event) {
        getActivity().setProgressBarIndeterminateVisibility(false);
        setFollowPostState(event.getPostId(), false);
    }

    @Subscribe
    public void onFailUnfollowPost(final FailedUnfollowPostEvent event) {
        if (((MainActivity) getActivity()).getFragmentAfterBackStackChanged() == this) {
            getActivity().setProgressBarIndeterminateVisibility(false);
            ActivityFeedItem item = feed.getFeedletByPostId(event.getPostId());
            if (item != null) {
                showAlertDialog(
                        getString(R.string.error_unfollow_post_title),
                        getString(R.string.error_unfollow_post_text, item.getObject().getDisplayName()));
            }
        }
    }

    /**
     * After the local following flag is set, the feed is reloaded from the server. Posts this feed
     * does not hold are ignored.
     */
    public void setFollowPostState(final int postId, final boolean isFollowing) {
        ActivityFeedItem item = feed.getFeedletByPostId(postId);

        if (item != null) {
            item.getObject().setFollowing(isFollowing);

            loadFromServer();
        }
    }

    public void openReportPostFragment(final int id) {
        startActivity(FullScreenFragmentActivity.getReportPostIntent(getActivity(), id));
    }

    public void openSharePostFragment(final int id) {
        // The post is looked up to pass its object id and to say whether it is a patient case.
        ActivityFeedItem item = feed.getFeedletByPostId(id);

        startActivity(FullScreenFragmentActivity.getSharePostIntent(
                getActivity(),
                item.getObject().getId(),
                item.getObject().getObjectType() == PostType.PatientCase));
    }

    /**
     * Records the visible row that takes up the most screen height as the reading position, stored
     * as its post id and its top offset. Example: list height 1000 with child bottoms 300, 800 and
     * a clipped last row gives heights 300, 500 and 200, so the second row wins. Any failure, such
     * as views not yet created, is logged, and the finally block still stores whatever id and
     * offset were reached, starting from (0, 0).
     */
    private void saveFeedPosition() {
        if (feed != null && feed.getItems().length > 0) {
            int id = 0;
            int y = 0;

            try {
                int firstVisiblePosition = listView.getFirstVisiblePosition();
                int numberOfVisibleItems = listView.getLastVisiblePosition() - firstVisiblePosition;
                int biggestFeedletOnScreen = 0;
                int biggestFeedletOnScreenCounter = 0;
                int prevBottom = 0;
                int currentBottom;
                int currentHeightOnScreen;

                // getChildAt indexes from the first visible row. The last row is measured to the
                // list's bottom edge, because its own bottom may lie off screen.
                for (int i = 0; i <= numberOfVisibleItems; i++) {
                    currentBottom = listView.getChildAt(i).getBottom();
                    if (i == numberOfVisibleItems) {
                        currentBottom = listView.getHeight();
                    }

                    currentHeightOnScreen = currentBottom - prevBottom;
                    if (currentHeightOnScreen > biggestFeedletOnScreen) {
                        biggestFeedletOnScreen = currentHeightOnScreen;
                        biggestFeedletOnScreenCounter = i;
                    }
                    prevBottom = currentBottom;
                }

                ActivityFeedItem item = (ActivityFeedItem) listView.getItemAtPosition(firstVisiblePosition + biggestFeedletOnScreenCounter);
                id = item.getObject().getId();

                View v = listView.getChildAt(biggestFeedletOnScreenCounter);
                // The top is negative for a row partly scrolled off. Padding is subtracted so
                // setSelectionFromTop puts the row back at the same spot.
                y = (v == null) ? 0 : (v.getTop() - listView.getPaddingTop());
            } catch (Exception e) {
                Timber.e(e, "Something went wrong with detecting current feed item");
            } finally {
                applicationConfiguration.setCurrentFeedlet(feedType.getName(), new Pair<>(id, y));
            }

        }
    }

    @Subscribe
    public void onSuccessfulRatePost(final SuccessfulRatePostEvent event) {
        // The adapter is notified in place rather than rebuilt, so the scroll position is left
        // untouched.
        ActivityFeedItem item = feed.getFeedletByPostId(event.getPostId());
        if (item != null) {
            RatePostResponse ratePostResponse = event.getRatePostResponse();
            item.getObject().setAverageRating(ratePostResponse.getRating());
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onSuccessfulSolvePatientCase(final SuccessfulSolvePatientCaseEvent event) {
        ActivityFeedItem item = feed.getFeedletByPostId(event.getPostId());
        if (item != null) {
            item.getObject().setSolved(true);
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onSuccessfulAddComment(final SuccessfulAddCommentEvent event) {
        ActivityFeedItem item = feed.getFeedletByPostId(event.getPostId());
        if (item != null) {
            // Adding a comment raises the post's comment count and marks it as followed.
            item.getObject().incrementComments();
            item.getObject().setFollowing(true);
            adapter.notifyDataSetChanged();
        }
    }

    public FeedType getFeedType() {
        return feedType;
    }
}
