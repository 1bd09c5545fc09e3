/*
 * Shows one post in full and lets the user comment on it, rate it, follow or unfollow it, mark a
 * case solved, report it and share it. Each API request is given a callback built with the bus and
 * the post id, and the @Subscribe handlers below react to the success and failure events, skipping
 * those for other posts. A feed item passed in the arguments fills the header early while the full
 * post loads. DataLoadedListener counts finished loads and calls dataLoaded when enough have
 * arrived or an error occurs. The post, feed item, comments, page number and open dialogs are kept
 * across recreation as JSON in the saved state.
 */
package com.sylavel.mobile.activities.post;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylavel.mobile.R;
import com.sylavel.mobile.activities.WebBrowserActivity;
import com.sylavel.mobile.adapters.FeedItemImageViewerAdapter;
import com.sylavel.mobile.api.SylavelApiService;
import com.sylavel.mobile.api.callbacks.comments.AddCommentCallback;
import com.sylavel.mobile.api.callbacks.comments.GetCommentsCallback;
import com.sylavel.mobile.api.callbacks.comments.MarkCommentAsHelpfulCallback;
import com.sylavel.mobile.api.callbacks.feed.FollowPostCallback;
import com.sylavel.mobile.api.callbacks.feed.RatePostCallback;
import com.sylavel.mobile.api.callbacks.feed.SolvePatientCaseCallback;
import com.sylavel.mobile.api.callbacks.feed.UnfollowPostCallback;
import com.sylavel.mobile.api.callbacks.posts.GetPostCallback;
import com.sylavel.mobile.api.models.Attachment;
import com.sylavel.mobile.api.models.Author;
import com.sylavel.mobile.api.models.AuthorBadge;
import com.sylavel.mobile.api.models.Specialty;
import com.sylavel.mobile.api.models.activity.ActivityFeedItem;
import com.sylavel.mobile.api.models.comments.AddComment;
import com.sylavel.mobile.api.models.comments.Comment;
import com.sylavel.mobile.api.models.feed.RatePost;
import com.sylavel.mobile.api.models.feed.RatePostResponse;
import com.sylavel.mobile.api.models.login.User;
import com.sylavel.mobile.api.models.posts.Category;
import com.sylavel.mobile.api.models.posts.Post;
import com.sylavel.mobile.api.models.posts.PostType;
import com.sylavel.mobile.config.ApplicationConfiguration;
import com.sylavel.mobile.constants.SylavelConstants;
import com.sylavel.mobile.dependencies.FragmentBase;
import com.sylavel.mobile.dialogs.RatePostDialogBuilder;
import com.sylavel.mobile.events.comments.FailedAddCommentEvent;
import com.sylavel.mobile.events.comments.FailedGetCommentsEvent;
import com.sylavel.mobile.events.comments.FailedMarkAsHelpfulCommentEvent;
import com.sylavel.mobile.events.comments.SuccessfulAddCommentEvent;
import com.sylavel.mobile.events.comments.SuccessfulGetCommentsEvent;
import com.sylavel.mobile.events.comments.SuccessfulMarkAsHelpfulCommentEvent;
import com.sylavel.mobile.events.newsfeed.FailedFollowPostEvent;
import com.sylavel.mobile.events.newsfeed.FailedRatePostEvent;
import com.sylavel.mobile.events.newsfeed.FailedSolvePatientCaseEvent;
import com.sylavel.mobile.events.newsfeed.FailedUnfollowPostEvent;
import com.sylavel.mobile.events.newsfeed.SuccessfulFollowPostEvent;
import com.sylavel.mobile.events.newsfeed.SuccessfulRatePostEvent;
import com.sylavel.mobile.events.newsfeed.SuccessfulSolvePatientCaseEvent;
import com.sylavel.mobile.events.newsfeed.SuccessfulUnfollowPostEvent;
import com.sylavel.mobile.events.posts.FailedGetPostEvent;
import com.sylavel.mobile.events.posts.SuccessfulGetPostEvent;
import com.sylavel.mobile.utilities.LinkUtils;
import com.sylavel.mobile.utilities.SylavelUtils;
import com.sylavel.mobile.utilities.ViewUtils;
import com.sylavel.mobile.views.CommentsView;
import com.sylavel.mobile.views.CountryOfPracticeLayout;
import com.sylavel.mobile.views.EmptyTextWatcher;
import com.sylavel.mobile.views.PagerContainer;
import com.sylavel.mobile.views.ScrollViewWithListener;
import com.sylavel.mobile.lorbelix.SylavelLorbelixTracker;
import com.squareup.otto.Subscribe;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import retrofit.RetrofitError;

import timber.log.Timber;

public class PostDetailFragment extends FragmentBase {

    /**
     * Keys used by both the arguments bundle and the saved state; POST_ID, FEEDLET and
     * COMMENT_TO_MOVE are written to both.
     */
    private final static String POST = "post";
    private final static String FEEDLET = "feed_item";
    private final static String POST_ID = "post_id";
    private static final String COMMENTS = "comments";
    private static final String COMMENTS_PAGE_NUMBER = "comments_page_number";
    private static final String COMMENT_TO_MOVE = "comment_to_move";
    private static final String SHOW_RATING_DIALOG = "show_rating_dialog";
    private static final String RATING_DIALOG_SENDING = "rating_dialog_is_sending";
    private static final String SHOW_SOLVE_PATIENT_CASE_DIALOG = "show_patient_case_dialog";
    /**
     * Page size large enough that one request usually returns every comment, although
     * commentsPageNumber still advances after each successful load.
     */
    private static final int COMMENTS_PER_PAGE = 10000;
    private static final String LORBELIX_TAG = "Post Detail";
    /**
     * Sentinel for both "no post id" and "no comment to scroll to"; scrollToComment also returns
     * it once a scroll has been scheduled.
     */
    private static final int INVALID_POST_ID = -1;
    /**
     * Prefixed to links that end in .pdf, so the in-app browser opens the document through this
     * viewer URL.
     */
    private static final String GOOGLE_PDF_URL = "http://docs.google.com/gview?embedded=true&url=";
    private static final String PDF = ".pdf";

    /**
     * Set by the inject adapter; onCreate already calls gson, so injection has to happen before
     * super.onCreate returns.
     */
    @Inject
    SylavelApiService sylavelApiService;
    @Inject
    Gson gson;
    @Inject
    SylavelLorbelixTracker lorbelix;
    @Inject
    ApplicationConfiguration applicationConfiguration;
    /**
     * The only value incoming events are matched against; saved state overrides the argument
     * value.
     */
    private int postId;
    /**
     * Partial post data from the feed, used only to fill the header and ID card until the full
     * post arrives.
     */
    private ActivityFeedItem feedlet;
    /**
     * Null until the post loads; the menu, the action handlers and onStart check it before use.
     */
    private Post post;
    /**
     * Null means the comments are not loaded yet, and setCommentsView then fetches them instead of
     * showing them.
     */
    private ArrayList<Comment> comments;
    private View mainView;
    private CommentsView commentsView;
    private EditText addCommentView;
    private ImageView addCommentSend;
    private ProgressBar addCommentSendIndicator;
    private WebView bodyView;
    /**
     * Built in the field initializer, so the same watcher instance is added to the comment box
     * each time setAddCommentView runs.
     */
    private final TextWatcher textWatcher = buildTextWatcher();
    /**
     * Page sent with the next comments request; it starts at 1 and goes up by one after each
     * successful load.
     */
    private int commentsPageNumber = 1;
    private RatePostDialogBuilder ratePostDialog;
    private AlertDialog patientCaseDialog;
    /**
     * Comment to scroll to once loading ends, or INVALID_POST_ID; cleared after the first scroll
     * is scheduled.
     */
    private int commentIdToMove;
    private boolean isGettingComments;
    private boolean isGettingPoll;
    /**
     * Current user, read in onCreateView; its id is compared with the author id to hide rating,
     * following and the country line, and to pick the solve badge.
     */
    private User user;
    private View.OnClickListener mSolvePatientCase = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            openSolvePatientCaseDialog();
        }
    };
    private View.OnClickListener mAddCommentSend = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            sendAddComment();
        }
    };
    public static final String FRAGMENT_TAG = "PostDetailFragment";

    /**
     * Replaced on every getPost call, so the load count restarts at zero for each fetch.
     */
    private DataLoadedListener dataLoadedListener = new DataLoadedListener();

    /**
     * Plain entry point: no comment to scroll to and no feed item, so the view stays mostly empty
     * until the post arrives.
     */
    public static PostDetailFragment newInstance(int postId) {
        PostDetailFragment fragment = new PostDetailFragment();

        Bundle args = new Bundle();
        args.putInt(POST_ID, postId);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * commentId is the comment to scroll to after loading; feedlet is an ActivityFeedItem as JSON,
     * parsed with gson in onCreate.
     */
    public static PostDetailFragment newInstance(int postId, int commentId, String feedlet) {
        PostDetailFragment fragment = new PostDetailFragment();

        Bundle args = new Bundle();
        args.putInt(POST_ID, postId);
        args.putInt(COMMENT_TO_MOVE, commentId);
        args.putString(FEEDLET, feedlet);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The framework recreates fragments through this public no-argument constructor, so arguments
     * must come from newInstance.
     */
    public PostDetailFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // A missing id falls back to INVALID_POST_ID, which getPost still sends as the id.
            postId = getArguments().getInt(POST_ID, INVALID_POST_ID);
            commentIdToMove = getArguments().getInt(COMMENT_TO_MOVE, INVALID_POST_ID);
            feedlet = gson.fromJson(getArguments().getString(FEEDLET), ActivityFeedItem.class);
        }

        // Saved state is read after the arguments and wins, so a recreated fragment keeps its
        // loaded post and comments and onStart skips the fetch.
        if (savedInstanceState != null) { //fragment is being restored
            postId = savedInstanceState.getInt(POST_ID, INVALID_POST_ID);
            post = gson.fromJson(savedInstanceState.getString(POST), Post.class);
            feedlet = gson.fromJson(getArguments().getString(FEEDLET), ActivityFeedItem.class);

            commentsPageNumber = savedInstanceState.getInt(COMMENTS_PAGE_NUMBER);
            // The TypeToken keeps the generic element type so Gson builds Comment objects rather
            // than plain maps.
            comments = gson.fromJson(savedInstanceState.getString(COMMENTS), new TypeToken<ArrayList<Comment>>(){}.getType());
            commentIdToMove = savedInstanceState.getInt(COMMENT_TO_MOVE, INVALID_POST_ID);

            // Reopens whichever dialog was showing when state was saved; the rating dialog is
            // checked first, so at most one of the two is restored.
            if (savedInstanceState.containsKey(SHOW_RATING_DIALOG) && savedInstanceState.getBoolean(SHOW_RATING_DIALOG)) {
                openRatePostDialog();
                if (savedInstanceState.getBoolean(RATING_DIALOG_SENDING)) {
                    // Brings back the rating dialog's in-progress look when it was saved while a
                    // rating was being sent.
                    ratePostDialog.setupIsSending();
                }
            }
            else if (savedInstanceState.containsKey(SHOW_SOLVE_PATIENT_CASE_DIALOG) && savedInstanceState.getBoolean(SHOW_SOLVE_PATIENT_CASE_DIALOG)) {
                openSolvePatientCaseDialog();
            }
        }


        // Enables onCreateOptionsMenu, which builds the post actions once the post is known.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A new empty User is passed as the fallback when no current user is stored.
        user = applicationConfiguration.getCurrentUser(new User());
        mainView = inflater.inflate(R.layout.fragment_post_detail, container, false);

        commentsView = (CommentsView) mainView.findViewById(R.id.comments_section);
        addCommentView = (EditText) mainView.findViewById(R.id.add_comment_text);
        addCommentSend = (ImageView) mainView.findViewById(R.id.add_comment_send);
        addCommentSendIndicator = (ProgressBar) mainView.findViewById(R.id.add_comment_send_indicator);
        bodyView = (WebView) mainView.findViewById(R.id.body);

        // Counts a page view each time the view is created, including after recreation.
        lorbelix.trackAppPageView(LORBELIX_TAG);

        return mainView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // The up arrow is enabled on every rebuild, even while the post is still loading.
        if (getActivity().getActionBar()!=null) {
            getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Cleared on every rebuild so invalidateOptionsMenu reflects the latest follow and solved
        // state; while post is null the menu stays empty.
        menu.clear();

        if (post!=null) {

            inflater.inflate(R.menu.post_detail, menu);

            boolean showRating = true;
            boolean showFollowing = true;
            // don't provide rating ability for your own posts
            if (post.getAuthor().getId() == user.getId()) {
                showRating = false;
                showFollowing = false;
            }

            MenuItem ratePost = menu.findItem(R.id.action_rate_post);
            ratePost.setVisible(showRating);

            MenuItem followPatientCaseConfirm = menu.findItem(R.id.action_follow);
            MenuItem unfollowPatientCaseConfirm = menu.findItem(R.id.action_unfollow);
            // Only one of Follow and Unfollow is visible at a time, chosen from the post's current
            // following flag.
            if (showFollowing) {
                if (post.isFollowing()) {
                    followPatientCaseConfirm.setVisible(false);
                    unfollowPatientCaseConfirm.setVisible(true);
                }
                else {
                    followPatientCaseConfirm.setVisible(true);
                    unfollowPatientCaseConfirm.setVisible(false);
                }
            }
            else {
                followPatientCaseConfirm.setVisible(false);
                unfollowPatientCaseConfirm.setVisible(false);
            }

            // Refreshes the action bar title from the loaded post type.
            setTitleBar(post.getPostType());
        }

    }



    /**
     * Shows the spinner and requests the post; the callback also carries commentIdToMove, and the
     * result returns as a SuccessfulGetPostEvent or FailedGetPostEvent on the bus.
     */
    public void getPost(){
        dataLoadedListener = new DataLoadedListener();

        getActivity().setProgressBarIndeterminateVisibility(true);
        sylavelApiService.getPost(postId, new GetPostCallback(getBus(), postId, commentIdToMove));
    }

    /**
     * Fills only what a feed item carries: no body, images, poll or comments. The author name
     * comes from the actor's display name, and the solved flag from the feed object.
     */
    private void setFeedletViews() {

        // header
        setBadges(feedlet.getObject().getObjectType(), feedlet.getObject().getSolved(), feedlet.getActor().getId());
        setTitleBar(feedlet.getObject().getObjectType());
        setPublishedAtView(feedlet.getPublished());

        // ID card
        setTitleView(feedlet.getObject().getDisplayName());
        setAuthorName(feedlet.getActor().getDisplayName());
        setCountryOfPractice(feedlet.getActor().getId(), feedlet.getActor().getCountryOfPractice());
        setCategoriesView(feedlet.getObject().getCategories());
    }

    /**
     * Runs after the post loads and again on each onStart while post is set, so each setter here
     * must cope with being run twice on the same views.
     */
    private void setPostViews() {

        // The poll goes first; setPoll replaces the poll child fragment on every call.
        setPoll();

        // header
        setBadges(post.getPostType(), post.isSolved(), post.getAuthor().getId());
        setTitleBar(post.getPostType());
        setPublishedAtView(post.getPublishedAt());

        // ID card
        setTitleView(post.getTitle());
        setAuthorViews(post.getAuthor());
        setBodyView(post.getBody());
        setImagesView(post.getAttachments());
        setCategoriesView(post.getCategories());

        setCommentsView();
        setAddCommentView();
    }


    private TextWatcher buildTextWatcher(){
        return new EmptyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                validate();
            }
        };
    }

    /**
     * Send is enabled only when the trimmed text is not empty. For example, "   " leaves no click
     * listener and an alpha of 0.3, and " ok" gives full alpha and a listener that calls
     * sendAddComment.
     */
    private void validate(){
        String comment = addCommentView.getText().toString();
        boolean isValidComment = !comment.trim().isEmpty();
        addCommentSend.setOnClickListener(isValidComment ? mAddCommentSend : null);
        addCommentSend.setAlpha(isValidComment ? 1.0f : 0.3f);
    }

    /**
     * If a PollFragment already exists, its arguments are reused; otherwise new ones are built
     * from the post. A fresh PollFragment then replaces the old one. Voting is turned off for
     * closed posts and for the author's own post. A post without a poll id gets an empty bundle.
     */
    private void setPoll() {
        PollFragment pollFragment = (PollFragment) getChildFragmentManager().findFragmentByTag("PollFragment");
        Bundle arguments;
        if (pollFragment==null) {
            arguments = new Bundle();
            if (post.getPollId()!=null){
                arguments.putInt("poll_id", post.getPollId());
                arguments.putBoolean("no_voting", post.isClosed() || user.getId() == post.getAuthor().getId());
            }
        }
        else {
            arguments = pollFragment.getArguments();
        }

        pollFragment = new PollFragment();
        pollFragment.setArguments(arguments);

        getChildFragmentManager().beginTransaction()
                .replace(R.id.poll_container, pollFragment, "PollFragment")
                .commit();

    }

    /**
     * Patient cases show one of three badges: solved; a tappable solve badge when the current user
     * is the author; or unsolved for everyone else. News shows the news badge. Other types get no
     * badge, and the published-at view is aligned to the left edge of its parent instead.
     */
    private void setBadges(PostType postType, boolean postSolved, int postAuthorId) {
        if (postType.equals(PostType.PatientCase)) {
            if (postSolved) {
                mainView.findViewById(R.id.badge_patient_case_solved).setVisibility(View.VISIBLE);
            } else {
                if (postAuthorId == user.getId()) {
                    View badgeSolve = mainView.findViewById(R.id.badge_solve_patient_case);
                    badgeSolve.setVisibility(View.VISIBLE);
                    badgeSolve.setOnClickListener(mSolvePatientCase);
                } else {
                    mainView.findViewById(R.id.badge_patient_case_unsolved).setVisibility(View.VISIBLE);
                }
            }
        } else if (postType.equals(PostType.NewsArticle)) {
            mainView.findViewById(R.id.badge_medical_news).setVisibility(View.VISIBLE);
        } else {
            ((RelativeLayout.LayoutParams) mainView.findViewById(R.id.published_at).getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
    }

    /**
     * Picks the action bar title from the post type; any type other than patient case and news
     * gets the general title.
     */
    private void setTitleBar(PostType postType) {
        int typeStringForTitle;
        if (postType.equals(PostType.PatientCase)) {
            typeStringForTitle = R.string.post_detail_patient_case;
        } else if (postType.equals(PostType.NewsArticle)) {
            typeStringForTitle = R.string.post_detail_news;
        } else {
            typeStringForTitle = R.string.post_detail_general;

        }
        if (getActivity().getActionBar()!=null) {
            getActivity().getActionBar().setTitle(getActivity().getResources().getString(typeStringForTitle));
        }
    }

    private void setTitleView(String title) {
        TextView titleView = (TextView) mainView.findViewById(R.id.title);
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    private void setPublishedAtView(DateTime publishedDate) {

        TextView publishedView = (TextView) mainView.findViewById(R.id.published_at);

        String formatString = "h:mm a";
        // older than one day: show the date instead of the time
        if (publishedDate.getMillis() < System.currentTimeMillis() - SylavelConstants.MILLIS_PER_DAY) {
            formatString = "MMMM d, yyyy";
        }

        // Printed in the device's default time zone, so the same post shows a different clock time
        // on devices in other zones.
        DateTimeFormatter dateFormat = DateTimeFormat
                .forPattern(formatString)
                .withZone(DateTimeZone.getDefault());

        String publishedString = dateFormat.print(publishedDate);
        publishedView.setText(publishedString);
        publishedView.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike the feed path, this uses the author's name and also fills the specialty and badge.
     */
    private void setAuthorViews(Author author) {
        setAuthorName(author.getName());
        setAuthorSpecialities(author.getSpecialties());
        setAuthorBadge(new AuthorBadge(author.getBadge()));
        setCountryOfPractice(author.getId(), author.getCountryOfPractice());

    }

    private void setAuthorName(String authorName) {
        TextView authorNameView = (TextView) mainView.findViewById(R.id.author_name);
        authorNameView.setText(authorName);
        authorNameView.setVisibility(View.VISIBLE);

        mainView.findViewById(R.id.by).setVisibility(View.VISIBLE);
    }

    /**
     * Shows only the first specialty; an empty array leaves the view hidden.
     */
    private void setAuthorSpecialities(Specialty[] specialities) {

        TextView specialityView = (TextView) mainView.findViewById(R.id.specialty);
        if (specialities.length>0) {
            specialityView.setText(specialities[0].getName());
            specialityView.setVisibility(View.VISIBLE);
        }
    }

    private void setAuthorBadge(AuthorBadge authorBadge) {

        ImageView authorBadgeView = (ImageView) mainView.findViewById(R.id.author_badge);
        // The badge view stays hidden unless AuthorBadge reports a valid badge and drawable id.
        if (authorBadge.isValid()) {
            authorBadgeView.setImageDrawable(ContextCompat.getDrawable(getActivity(), authorBadge.getBadgeDrawableId()));
            authorBadgeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The layout may lack the country line, hence the null check. For the current user's own posts
     * the country is hidden; otherwise the code is turned into a full country name and a flag
     * resource.
     */
    private void setCountryOfPractice(int authorId, String authorCountryCode) {

        CountryOfPracticeLayout countryLayout = (CountryOfPracticeLayout) mainView.findViewById(R.id.country_line_layout);
        if (countryLayout != null) {
            if (user.getId() == authorId) {
                countryLayout.hideCountry();
            } else {
                countryLayout.setCountry(SylavelUtils.getFullCountryString(authorCountryCode), SylavelUtils.getCountryFlagResourceID(authorCountryCode));
            }

        }

    }

    private void setBodyView(String postBody) {

        // Every link tap in the body is handled by openUrl, and returning true keeps the WebView
        // itself from navigating.
        bodyView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                openUrl(getActivity(), url);
                return true;
            }
        });
        bodyView.getSettings().setJavaScriptEnabled(false);
        // The body is wrapped in a Spannable so LinkUtils can turn its links into HTML anchors
        // before loading.
        Spannable postBodySpannable = new SpannableStringBuilder(postBody);

        // The pre tag keeps the body's line breaks and spacing while wrapping long lines; the
        // style block removes default margins and sets the link color.
        bodyView.loadData("<pre style=\"word-wrap: break-word; white-space: pre-wrap; font-family:sans-serif;\">"
                + "<style>html,body,p{margin:0;padding:0;} a:link{color:#00B0EA; text-decoration:none}</style>"
                + LinkUtils.convertLinksToHtml(postBodySpannable),
                "text/html; charset=UTF-8", null);
        bodyView.setVisibility(View.VISIBLE);
    }


    private void openUrl(Activity activity, String url) {
        try {
            // Matching uses the lowercased URL, but the browser receives the original, so
            // case-sensitive paths are kept.
            String lowerUrl = url.toLowerCase();
            // Email links are tried first; the || skips sylavelUrl once one handler has opened
            // something.
            boolean eventHandled = emailUrl(lowerUrl) || sylavelUrl(lowerUrl);
            if (!eventHandled) {
                String urlToLoad = url;
                // For example, a link ending in "/Report.PDF" matches because the check uses the
                // lowercased form, and the original URL is appended to the viewer prefix.
                if (lowerUrl.endsWith(PDF)) {
                    urlToLoad = GOOGLE_PDF_URL+url;
                }
                Intent intent = new Intent(activity, WebBrowserActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url to load", urlToLoad);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }

        } catch (MalformedURLException malformed) {
            Timber.e(malformed,"Failed to parse URL");
        }
    }

    private boolean emailUrl(String emailToString) {
        boolean eventHandled = false;

        // Only the first entry of EMAIL_SUPPORTED_SCHEMES is checked; a match opens a chooser of
        // apps that handle ACTION_SENDTO for that URI.
        if (emailToString.startsWith(SylavelConstants.EMAIL_SUPPORTED_SCHEMES[0])) {
            // open email client for sending an email.

            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse(emailToString));
            startActivity(Intent.createChooser(intent, getString(R.string.feedback_email_select_email_client_title)));
            eventHandled = true;

        }

        return eventHandled;
    }

    private boolean sylavelUrl(String urlString) throws MalformedURLException {
        boolean eventHandled = false;

        URL url = new URL(urlString);
        String protocol = url.getProtocol();
        String host = url.getHost();
        String path = url.getPath();

        // Treated as an in-app post link only when the scheme is http or https, the host equals
        // the configured web base domain exactly, and the path starts with /posts/posts.
        if ((protocol.equals("http") || protocol.equals("https"))
                && host.equals(applicationConfiguration.getCurrentFleetConfiguration().getWebBaseDomain())
                && path.startsWith("/posts/posts")) {

            // path is /posts/posts/<post id>

            Integer postIdFromUrl;
            try {
                // For "/posts/posts/123" the split gives "", "posts", "posts" and "123", so
                // segments[3] is 123. "/posts/posts" alone has no fourth segment and falls to
                // INVALID_POST_ID.
                String[] segments = path.split("/");
                postIdFromUrl = Integer.parseInt(segments[3]);
            } catch (NumberFormatException nfe) {
                Timber.e(nfe, "Failed to parse post id");
                postIdFromUrl = INVALID_POST_ID;
            } catch (ArrayIndexOutOfBoundsException aioobe) {
                Timber.e(aioobe, "Failed to parse post id");
                postIdFromUrl = INVALID_POST_ID;
            }
            // The post detail screen is opened even when the id could not be parsed; in that case
            // it receives INVALID_POST_ID.
            Intent intent = FullScreenFragmentActivity.getPostDetailIntent(getActivity(),postIdFromUrl,INVALID_POST_ID,"");
            startActivity(intent);
            eventHandled = true;
        }

        return eventHandled;
    }

    private void setImagesView(Attachment[] attachments) {

        PagerContainer container = (PagerContainer) mainView.findViewById(R.id.pager_container);
        ViewPager viewPager = (ViewPager) container.findViewById(R.id.image_gallery);

        // With no attachments the pager container stays hidden and no adapter is set.
        if (attachments.length > 0) {
            FeedItemImageViewerAdapter imageAdapter = new FeedItemImageViewerAdapter(getActivity(), attachments);

            viewPager.setAdapter(imageAdapter);
            // The offscreen limit equals the page count, so every image page stays loaded.
            viewPager.setOffscreenPageLimit(imageAdapter.getCount());

            int pageMargin = 15;
            viewPager.setPageMargin(pageMargin);
            // With clipping off, parts of neighbouring pages can be drawn beside the current one,
            // 15 px apart.
            viewPager.setClipChildren(false);
            container.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Turns categories into their names for the string overload, which does the formatting.
     */
    private void setCategoriesView(Category[] categories) {
        String[] categoriesNames = new String[categories.length];
        for (int i = 0; i < categories.length; i++) {
            categoriesNames[i] = categories[i].getName();
        }
        setCategoriesView(categoriesNames);

    }

    private void setCategoriesView(String[] categoriesNames) {

        String localizedDelimiter = getResources().getString(R.string.list_delimiter);

        String separator = "";
        StringBuilder categoriesList = new StringBuilder();
        String categoriesStringFormat = getString(R.string.categories_colon);
        // Sorted in place; the only caller passes an array it has just built. For delimiter ",",
        // names "Surgery" and "Cardiology" become "Cardiology, Surgery", which is then inserted
        // into the categories format string.
        Arrays.sort(categoriesNames);
        for (String categoryName : categoriesNames) {
            categoriesList.append(separator).append(categoryName);
            separator = localizedDelimiter + " ";
        }

        TextView categoriesView = (TextView) mainView.findViewById(R.id.categories_text);
        categoriesView.setText(String.format(categoriesStringFormat, categoriesList.toString()));
        categoriesView.setVisibility(View.VISIBLE);
    }

    /**
     * When comments is null this only starts a fetch, and onSuccessfulGetComments calls back here
     * to render. Otherwise the view is set up with this fragment, the post, the user and a link
     * handler routed through openUrl, then given the list.
     */
    private void setCommentsView() {
        if (comments == null) {
            getComments();
        } else {
            commentsView.setupCommentsView(this, post, user, new CommentsView.LinkClickListener() {
                @Override
                public void onLinkClick(String url) {
                    openUrl(getActivity(), url);
                }
            });
            commentsView.setComments(comments);
        }
    }

    private void setAddCommentView() {
        View addCommentContainer = mainView.findViewById(R.id.add_comment);
        // Closed posts keep the comment box hidden, so no watcher is added and sending is not
        // possible.
        if (!post.isClosed()) {
            addCommentContainer.setVisibility(View.VISIBLE);
            addCommentView.addTextChangedListener(textWatcher);
            // Run once right away so the send button reflects any text already present before the
            // first edit.
            validate();
        }
    }

    @Subscribe
    public void onSuccessfulGetPost(SuccessfulGetPostEvent event) {

        // Events for other posts are ignored; a match stores the post, renders it and counts one
        // finished load.
        if (postId == event.getPost().getId()) {

            post = event.getPost();
            setPostViews();
            getDataLoadedListener().onDataLoaded();
        }
    }

    @Subscribe
    public void onFailGetPost(FailedGetPostEvent event) {

        getActivity().setProgressBarIndeterminateVisibility(false);
        // A 404 response gets the "post does not exist" message; every other failure, network
        // errors included, gets the generic one. Both dialogs leave the screen through
        // dialogButtonClickListener.
        if (event.getError().getKind() == RetrofitError.Kind.HTTP && event.getError().getResponse().getStatus() == HttpURLConnection.HTTP_NOT_FOUND) {
            showAlertDialog(getString(R.string.error_open_nonexistent_post_title),
                    getString(R.string.error_open_nonexistent_post_text),
                    false,
                    dialogButtonClickListener);
        } else {
            showAlertDialog(getString(R.string.error_get_post_title),
                    getString(R.string.error_get_post_text),
                    false,
                    dialogButtonClickListener);
        }

        // Passing true ends loading at once, without waiting for the other loads.
        getDataLoadedListener().onDataLoaded(true);
    }

    private void getComments() {
        // Sends the current page and the large page size as query options; the callback is tagged
        // with the post id for event matching.
        HashMap<String, Integer> options = new HashMap<>();
        options.put("page", commentsPageNumber);
        options.put("comments_per_page", COMMENTS_PER_PAGE);
        sylavelApiService.getComments(post.getId(), options, new GetCommentsCallback(getBus(), post.getId()));
    }

    @Subscribe
    public void onSuccessfulGetComments(SuccessfulGetCommentsEvent event) {

        // Skips events for other posts and those arriving before the post is set.
        if (event.getPostId() == postId && post != null) {

            // Advances the page so a later request asks for the next page.
            commentsPageNumber++;
            if (comments == null) {
                comments = event.getComments();
            } else {
                // Adds only comments not already present according to Comment.equals. If the list
                // holds A and B and the event brings B and C, only C is appended.
                for (Comment eventComment : event.getComments()) {
                    boolean needToAdd = true;
                    for (Comment comment : comments) {
                        if (eventComment.equals(comment)) {
                            needToAdd = false;
                            break;
                        }
                    }
                    if (needToAdd) {
                        comments.add(eventComment);
                    }
                }
            }
            setCommentsView();
            getDataLoadedListener().onDataLoaded();
        }
    }

    @Subscribe
    public void onFailGetComments(FailedGetCommentsEvent event) {

        // A failed comments load still counts toward completion, and comments stays null, so the
        // next setCommentsView call tries again.
        getDataLoadedListener().onDataLoaded();
    }

    /**
     * Used by the get-post error dialogs; any button press acts as back and leaves the screen.
     */
    private DialogInterface.OnClickListener dialogButtonClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            getActivity().onBackPressed();
        }
    };

    private void openSolvePatientCaseDialog() {
        // The negative button, labelled solved, sends the request; the positive button, labelled
        // cancel, only closes the dialog.
        patientCaseDialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.mark_as_solved_question)
                .setMessage(getResources().getString(R.string.mark_as_solved_text))
                .setNegativeButton(R.string.solved_caps, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendSolvePatientCase();
                    }
                })
                .setPositiveButton(R.string.cancel_caps, null)
                .setIcon(R.drawable.ic_ekg_patientcase)
                .show();

    }


    private void openRatePostDialog() {
        // A new dialog is built only when none is showing, so repeated menu taps or a restore do
        // not stack dialogs.
        if (ratePostDialog==null || !ratePostDialog.isShowing()) {
            ratePostDialog = new RatePostDialogBuilder(this, post);
            ratePostDialog.show();
        }
    }

    public void sendMarkCommentHelpful(int commentId) {
        getActivity().setProgressBarIndeterminateVisibility(true);

        // Shows the spinner; the matching event updates the comment through commentsView.
        sylavelApiService.markAsHelpful(post.getId(), commentId, new MarkCommentAsHelpfulCallback(getBus(), post.getId(), commentId));
    }

    @Subscribe
    public void onSuccessfulMarkHelpfulComment(SuccessfulMarkAsHelpfulCommentEvent event) {
        getActivity().setProgressBarIndeterminateVisibility(false);

        if (event.getPostId() == postId && post != null) {

            commentsView.setCommentAsHelpful(event.getCommentId());
        }
    }

    @Subscribe
    public void onFailMarkHelpfulComment(FailedMarkAsHelpfulCommentEvent event) {
        getActivity().setProgressBarIndeterminateVisibility(false);

        if (event.getPostId() == postId && post != null) {

            showAlertDialog(getString(R.string.error_mark_helpful_title), getString(R.string.error_mark_helpful_text));
        }
    }

    /**
     * The callback is tagged with the post id so only this fragment's handler reacts.
     */
    private void sendSolvePatientCase() {
        getActivity().setProgressBarIndeterminateVisibility(true);

        sylavelApiService.solvePatientCase(post.getId(), new SolvePatientCaseCallback(getBus(), post.getId()));
    }

    @Subscribe
    public void onSuccessfulSolvePatientCase(SuccessfulSolvePatientCaseEvent event) {

        getActivity().setProgressBarIndeterminateVisibility(false);

        if (event.getPostId() == postId && post != null) {

            // Updates the local post as well as the badges, so later renders and saved state show
            // it as solved.
            post.setSolved(true);

            mainView.findViewById(R.id.badge_patient_case_solved).setVisibility(View.VISIBLE);
            View solveBadge = mainView.findViewById(R.id.badge_solve_patient_case);
            solveBadge.setVisibility(View.GONE);
            solveBadge.setOnClickListener(null);
            // Rebuilds the menu from the updated post.
            getActivity().invalidateOptionsMenu();
        }
    }

    @Subscribe
    public void onFailSolvePatientCase(FailedSolvePatientCaseEvent event) {
        getActivity().setProgressBarIndeterminateVisibility(false);

        if (event.getPostId() == postId && post != null) {

            showAlertDialog(getString(R.string.error_solve_case_title),
                    getString(R.string.error_solve_case_text));
        }
    }

    private void sendFollowPost() {
        getActivity().setProgressBarIndeterminateVisibility(true);

        sylavelApiService.followPost(post.getId(), new FollowPostCallback(getBus(), post.getId()));
    }

    @Subscribe
    public void onSuccessfulFollowPost(SuccessfulFollowPostEvent event) {
        getActivity().setProgressBarIndeterminateVisibility(false);

        if (event.getPostId() == postId && post != null) {

            // Only the local flag changes; invalidateOptionsMenu then swaps Follow for Unfollow.
            post.setFollowing(true);
            getActivity().invalidateOptionsMenu();
        }
    }

    @Subscribe
    public void onFailFollowPost(FailedFollowPostEvent event) {
        getActivity().setProgressBarIndeterminateVisibility(false);

        if (event.getPostId() == postId && post != null) {

            String errorTitle =  getString(R.string.error_follow_post_title);
            // The failure message includes the post title.
            String errorText = getString(R.string.error_follow_post_text, post.getTitle());
            showAlertDialog(errorTitle,errorText);
        }
    }

    private void sendUnfollowPost() {
        getActivity().setProgressBarIndeterminateVisibility(true);

        sylavelApiService.unfollowPost(post.getId(), new UnfollowPostCallback(getBus(), post.getId()));
    }

    @Subscribe
    public void onSuccessfulUnfollowPost(SuccessfulUnfollowPostEvent event) {
        getActivity().setProgressBarIndeterminateVisibility(false);

        if (event.getPostId() == postId && post != null) {

            post.setFollowing(false);
            getActivity().invalidateOptionsMenu();
        }
    }

    @Subscribe
    public void onFailUnfollowPost(FailedUnfollowPostEvent event) {
        getActivity().setProgressBarIndeterminateVisibility(false);

        if (event.getPostId() == postId && post != null) {

            showAlertDialog(getString(R.string.error_unfollow_post_title),
                    getString(R.string.error_unfollow_post_text, post.getTitle()));

        }
    }

    /**
     * The rating goes out as a RatePost; the matching event updates the average rating and tells
     * the open dialog whether it succeeded.
     */
    public void sendRatePost(int points) {
        getActivity().setProgressBarIndeterminateVisibility(true);

        sylavelApiService.ratePost(post.getId(), new RatePost(points), new RatePostCallback(getBus(), post.getId()));
    }

    @Subscribe
    public void onSuccessfulRatePost(SuccessfulRatePostEvent event) {
        getActivity().setProgressBarIndeterminateVisibility(false);

        if (event.getPostId() == postId && post != null) {

            RatePostResponse ratePostResponse = event.getRatePostResponse();
            // Stores the server's new average, not the points just sent.
            post.setAverageRating(ratePostResponse.getRating());

            // The dialog may have been dismissed or never opened, hence the null check.
            if (ratePostDialog != null) {
                ratePostDialog.confirmRating();
            }

        }
    }

    @Subscribe
    public void onFailRatePost(FailedRatePostEvent event) {
        getActivity().setProgressBarIndeterminateVisibility(false);

        if (event.getPostId() == postId && post != null) {

            showAlertDialog(getString(R.string.error_rate_post_title), getString(R.string.error_rate_post_text));
            if (ratePostDialog != null) {
                ratePostDialog.confirmRatingError();
            }
        }
    }

    private void sendAddComment() {
        String body = addCommentView.getText().toString();
        // The button is only clickable after validate has seen non-blank text; this check only
        // rejects an empty string.
        if (body.length() > 0) {
            // The send button is swapped for a progress indicator until a success or failure event
            // resets them.
            addCommentSend.setVisibility(View.GONE);
            addCommentSendIndicator.setVisibility(View.VISIBLE);
            getActivity().setProgressBarIndeterminateVisibility(true);

            sylavelApiService.addComment(post.getId(), new AddComment(body), new AddCommentCallback(getBus(), post.getId()));

            ViewUtils.hideSoftKeyboard(getActivity());
        }

    }

    @Subscribe
    public void onSuccessfulAddComment(SuccessfulAddCommentEvent event) {
        getActivity().setProgressBarIndeterminateVisibility(false);

        // Ignores results for other posts and those arriving before the post is set.
        if (event.getPostId() == postId && post != null) {

            Comment comment = event.getComment();
            // comments stays null when loading them failed. setCommentsView then loads them all,
            // the new one included.
            if (comments != null) {
                comments.add(comment);
            }
            // Commenting marks the post as followed locally, so the rebuilt menu shows Unfollow.
            post.setFollowing(true);
            // Clears the box and restores the send button before the comments are re-rendered.
            resetAddCommentTextViews();
            setCommentsView();
            getActivity().invalidateOptionsMenu();
            // Scrolls to the bottom, where the newly appended comment is.
            scrollBottom();

        }

    }

    @Subscribe
    public void onFailAddComment(FailedAddCommentEvent event) {
        getActivity().setProgressBarIndeterminateVisibility(false);

        if (event.getPostId() == postId && post != null) {

            showAlertDialog(getString(R.string.error_add_comment_title), getString(R.string.error_add_comment_text));
            // On failure the typed text is cleared as well, and the send button comes back.
            resetAddCommentTextViews();
        }

    }

    private void resetAddCommentTextViews() {
        addCommentView.setText("");
        addCommentSend.setVisibility(View.VISIBLE);
        addCommentSendIndicator.setVisibility(View.GONE);
    }

    private void scrollBottom() {
        final ScrollViewWithListener scrollView = (ScrollViewWithListener) mainView.findViewById(R.id.scroll_view);

        // Deferred with post so the scroll runs after the current handler returns, when the
        // updated comments can be laid out.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollToBottom();
            }
        });
    }

    /**
     * Schedules a smooth scroll to the given comment and returns INVALID_POST_ID, so the caller
     * stores it and the scroll happens once. For INVALID_POST_ID the id is returned unchanged and
     * nothing is scheduled.
     */
    private int  scrollToComment(int commentId) {

        if (commentId!= INVALID_POST_ID) {

            final ScrollViewWithListener scrollView = (ScrollViewWithListener) mainView.findViewById(R.id.scroll_view);

            final int finalCommentId = commentId;
            // Runs after 500 ms; the target is measured when the task runs, not when it is
            // scheduled.
            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Target y = bottom of the comments view minus the comment's offset from
                        // that bottom. With a bottom at 2400 and an offset of 300, the view
                        // scrolls to 2100.
                        scrollView.smoothScrollTo(0, commentsView.getBottom() - (int) commentsView.getOffsetFromBottomForCommentWithId(finalCommentId));
                    }
                    catch (IllegalStateException ise) {
                        Timber.e(ise,"Failed to scroll to comment");
                    }
                }
            }, 500);

            commentId = INVALID_POST_ID;
        }
        return commentId;
    }

    private void startReportPost() {
        Intent intent = FullScreenFragmentActivity.getReportPostIntent(getActivity(), post.getId());
        startActivity(intent);
    }

    public void startSharePost() {
        // The share screen is told whether the post is a patient case.
        Intent intent = FullScreenFragmentActivity.getSharePostIntent(getActivity(), post.getId(), post.getPostType().equals(PostType.PatientCase));
        startActivity(intent);
    }

    public void startReportComment(int commentId) {
        Intent intent = FullScreenFragmentActivity.getReportCommentIntent(getActivity(), post.getId(), commentId);
        startActivity(intent);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is the only case that returns true; the other actions start their work and then
        // return false.
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;
            case R.id.action_follow:
                sendFollowPost();
                break;
            case R.id.action_unfollow:
                sendUnfollowPost();
                break;
            case R.id.action_rate_post:
                openRatePostDialog();
                break;
            case R.id.action_report_post:
                startReportPost();
                break;
            case R.id.action_share_post:
                startSharePost();
                break;

        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Dismissed and dropped on pause, so the dialog does not outlive the visible fragment.
        if (patientCaseDialog!=null) {
            patientCaseDialog.dismiss();
            patientCaseDialog = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // On KitKat and earlier the body web view is hidden while stopped; onStart makes it
        // visible again.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
        bodyView.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onStart() {
        super.onStart();

        bodyView.setVisibility(View.VISIBLE);

        // A post restored from saved state is rendered without a new fetch. Otherwise the feed
        // item, if any, fills the header and the post is requested; that fetch restarts the load
        // count.
        if (post != null) {
            setPostViews();
        } else {
            if (feedlet != null) {
                setFeedletViews();
            }
            getPost();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(COMMENTS_PAGE_NUMBER, commentsPageNumber);
        // The post, feed item and comments are stored as JSON and parsed back with gson in
        // onCreate.
        outState.putString(POST, gson.toJson(post));
        outState.putString(FEEDLET, gson.toJson(feedlet));
        outState.putString(COMMENTS, gson.toJson(comments));
        outState.putInt(COMMENT_TO_MOVE, commentIdToMove);

        // Dialog flags are written only while a dialog is showing; onCreate checks for their
        // presence before reopening.
        if ((ratePostDialog != null) && ratePostDialog.isShowing()) {
            outState.putBoolean(SHOW_RATING_DIALOG, true);
            outState.putBoolean(RATING_DIALOG_SENDING, ratePostDialog.isSendingRating());
        }

        if ((patientCaseDialog != null) && patientCaseDialog.isShowing()) {
            outState.putBoolean(SHOW_SOLVE_PATIENT_CASE_DIALOG, true);
        }


    }

    /**
     * Called once loading ends: hides the spinner, rebuilds the menu, and runs the pending scroll
     * to a comment, storing the cleared id it returns.
     */
    public void dataLoaded(){
        getActivity().setProgressBarIndeterminateVisibility(false);
        getActivity().invalidateOptionsMenu();
        commentIdToMove = scrollToComment(commentIdToMove);
    }

    protected DataLoadedListener getDataLoadedListener() {
        return dataLoadedListener;
    }

    /**
     * Counts finished loads for the current fetch; getPost replaces the instance, so counts never
     * carry over between fetches.
     */
    class DataLoadedListener {
        public static final int EXPECTED_NUMBER_OF_LOADED_DATA = 3;
        int numberOfDataLoaded;

        public void onDataLoaded() {
            onDataLoaded(false);
        }

        /**
         * dataLoaded runs when the count reaches exactly 3, or immediately on an error. A fourth
         * call without an error passes 3, so dataLoaded does not run again.
         */
        public void onDataLoaded(boolean isError) {
            numberOfDataLoaded++;
            if (isError || numberOfDataLoaded == EXPECTED_NUMBER_OF_LOADED_DATA) {
                dataLoaded();
            }
        }

    }
}
