package com.sylavel.mobile.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylavel.mobile.R;
import com.sylavel.mobile.activities.main.FeedFragment;
import com.sylavel.mobile.api.models.activity.ActivityFeed;
import com.sylavel.mobile.api.models.activity.ActivityFeedItem;
import com.sylavel.mobile.api.models.activity.ActivityFeedItemComment;
import com.sylavel.mobile.api.models.login.User;
import com.sylavel.mobile.api.models.posts.PostType;
import com.sylavel.mobile.constants.SylavelConstants;
import com.sylavel.mobile.utilities.SylavelUtils;
import com.sylavel.mobile.utilities.ViewUtils;
import com.sylavel.mobile.views.CountryOfPracticeLayout;
import com.sylavel.mobile.views.PagerContainer;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * This is the class which extends BaseAdapter in order to present the feedlets
 * in the UI for the main user feed.
 *
 */
public class FeedAdapter
        extends BaseAdapter {

    // instance variables
    protected FeedFragment feedFragment;
    protected Resources resources;
    protected LayoutInflater layoutInflater;
    protected ActivityFeed feed;
    protected User user;
    private PopupWindow optionsPopUp;

    /**
     * Creates a new FeedAdapter.
     *
     * @param feedFragment fragment which is using this adapter
     */
    public FeedAdapter(
            FeedFragment feedFragment,
            ActivityFeed feed,
            User user) {
        // The fragment must already be attached to an activity, because getActivity() is used here
        // to get the inflater.
        this.feedFragment = feedFragment;
        this.resources = feedFragment.getResources();
        this.layoutInflater =
                (LayoutInflater) feedFragment
                        .getActivity()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.feed = feed;
        this.user = user;
    }


    @Override
    public int getCount() {
        // Count, item and id are all read from feed.getItems() on every call. They agree only as
        // long as that array is not replaced between calls.
        return feed.getItems().length;
    }


    @Override
    public Object getItem(int position) {
        return feed.getItems()[position];
    }


    @Override
    public long getItemId(int position) {
        // The row id is the feed item's own id, not its position.
        return feed.getItems()[position].getId();
    }


    @Override
    public View getView(
            int position,
            View feedletView,
            ViewGroup parent) {

        // only inflate feedletView if it is null (i.e. this method
        // has not already been called for this feedlet)
        if(null == feedletView) {
            // A recycled view keeps whatever the previous item set on it. Every set* method below
            // must therefore set or hide each view it touches, or state from another feedlet leaks
            // into this one.
            feedletView = layoutInflater
                    .inflate(R.layout.view_feedlet, parent, false);
        }
        ActivityFeedItem feedItem = feed.getItems()[position];

        // A tap on the feedlet body opens the post with -1 as the comment id. The new-comment area
        // carries its own tag with the real comment id.
        PostAndCommentIds ids = new PostAndCommentIds(
                feedItem.getObject().getId(),
                SylavelConstants.NO_COMMENT);

        // start setting various values for the feedlet
        feedletView.setTag(ids);

        setTitle(feedItem, feedletView);
        setByline(feedItem, feedletView);
        setCountryOfPractice(feedItem, feedletView);
        setExcerpt(feedItem, feedletView);
        setFollowingAndAuthoredBadges(feedItem, feedletView);
        setNewsBadges(feedItem, feedletView);
        setImages(feedItem, feedletView);
        setComments(feedItem, feedletView);
        setPollResults(feedItem, feedletView);
        setRating(feedItem, feedletView);
        setNewComment(feedItem, feedletView);
        setFeedletOptionsMenu(feedItem, feedletView);

        // This listener reads the PostAndCommentIds tag set just above.
        feedletView.setOnClickListener(feedletOnClickListener);

        return feedletView;
    }


    protected void setTitle(ActivityFeedItem feedItem, View feedletView) {
        TextView title = (TextView)feedletView.findViewById(R.id.title);
        title.setText( feedItem.getObject().getDisplayName() );
    }

    /**
     * Sets the byline made of the author, the first category and the
     * posting date or time.
     *
     * @param feedItem Feedlet being set
     * @param feedletView Feedlet view to place the byline in
     */
    protected void setByline(ActivityFeedItem feedItem, View feedletView) {
        TextView byline = (TextView)feedletView.findViewById(R.id.byline);
        String datePosted = getDateTimeForByline(feedItem.getPublished());
        StringBuilder categoriesBuffer = new StringBuilder();
        String[] categories = feedItem.getObject().getCategories();
        // Only the first category is shown. With no categories, that slot of the byline format
        // gets an empty string.
        if (categories.length > 0) {
            categoriesBuffer.append(categories[0]);
        }
        String name = feedItem.getActor().getDisplayName();
        String format = resources.getString(R.string.blank_byline);
        byline.setText(String.format(format, name, categoriesBuffer, datePosted));
    }

    /**
     * Inserts the country of practice and country flag for the author of
     * the given feed entity. These are inserted into the CountryView in
     * the feedlet UI.
     *
     * @param feedItem Feed post being viewed
     * @param parentView Parent feedlet view
     */
    protected void setCountryOfPractice(ActivityFeedItem feedItem, View parentView) {
        CountryOfPracticeLayout countryLayout =
                (CountryOfPracticeLayout) parentView.findViewById(R.id.country_line_layout);

        // Layouts without a country line are left untouched.
        if (countryLayout != null) {
            String countryCode = feedItem.getActor().getCountryOfPractice();
            // The current user's own posts never show a country.
            if (user.getId() == feedItem.getActor().getId()) {
                countryLayout.hideCountry();
                return;
            }
            String country = SylavelUtils.getFullCountryString(countryCode);
            int countryFlagID = SylavelUtils.getCountryFlagResourceID(countryCode);

            countryLayout.setCountry(country, countryFlagID);
        }
    }

    /**
     * Creates the DateTime-String such that the whole DateTime-String is
     * placed into the byline in the grey line.
     * In feedlets we only want to see the time of posting when the posting
     * was done within the last 24 hours. Otherwise we want to see the date
     * of posting.
     *
     * @param postingDate DateTime-Object in which the dateTime is saved
     * @return DateTime-String which is placed in the uiElement byline
     * in the grey line
     */
    protected String getDateTimeForByline(DateTime postingDate) {
        String format;
        Long currentSystemMillis = System.currentTimeMillis();
        // false when the posting was done within the last 24 hours
        boolean elapsedTimeMoreThan24Hours =
                ((currentSystemMillis - postingDate.getMillis()) >=
                        SylavelConstants.MILLIS_PER_DAY);
        // 86400000 ms is 24 hours. A post 23h59m old prints as a time such as "03:45 PM", while
        // one exactly 24h old prints as "yyyy-MM-dd". A posting date in the future gives a
        // negative difference and so counts as recent. Both patterns print in the device's default
        // time zone.
        if (!elapsedTimeMoreThan24Hours) {
            format = "hh:mm a";
        } else {
            format = "yyyy-MM-dd";
        }
        DateTimeFormatter fmt =
                DateTimeFormat.forPattern(format)
                        .withZone(DateTimeZone.getDefault());
        return fmt.print(postingDate);
    }

    /**
     * Sets the excerpt for the given feed entity.
     *
     * @param feedItem feedlet being set
     * @param feedletView feedlet view to place the excerpt in
     */
    protected void setExcerpt(ActivityFeedItem feedItem, View feedletView) {
        TextView excerpt = (TextView)feedletView.findViewById(R.id.excerpt);
        excerpt.setText(feedItem.getObject().getExcerpt());
    }

    /**
     * Sets the badges indicating whether the current given user has followed
     * the post or has authored the post in the given feedItem.
     *
     * @param feedItem Feedlet being set
     * @param feedletView Feedlet view to place the following and authored
     *                    vies in
     */
    protected void setFollowingAndAuthoredBadges(
            ActivityFeedItem feedItem,
            View feedletView) {
        int authored = View.GONE;
        int following = View.GONE;
        // Authored takes precedence: an own post shows only the authored badge, even if it is also
        // followed.
        if (feedItem.getActor().getId() == user.getId()) {
            authored = View.VISIBLE;
        } else if (feedItem.getObject().getFollowing()) {
            following = View.VISIBLE;
        }

        feedletView.findViewById(R.id.authored_post_badge).setVisibility(authored);
        feedletView.findViewById(R.id.following_post_badge).setVisibility(following);
    }

    /**
     * Sets the news badges for the give feedletView and depending whether
     * the associated post is a patient case (i.e. {@code PostType.PatientCase})
     * or a news article (i.e. {@code PostType.NewsArticle}).
     *
     * @param feedItem Feedlet being set
     * @param feedletView Feedlet view to place the news badge view in
     */
    protected void setNewsBadges(
            ActivityFeedItem feedItem,
            View feedletView) {

        View badgeContainer = feedletView.findViewById(R.id.badge_container);
        View patientCaseSolved =
                feedletView.findViewById(R.id.badge_patient_case_solved);
        View patientCaseUnsolved =
                feedletView.findViewById(R.id.badge_patient_case_unsolved);
        View medicalNews =
                feedletView.findViewById(R.id.badge_medical_news);


        PostType type = feedItem.getObject().getObjectType();
        // Only patient cases and news articles show badges. For any other type, only the container
        // is hidden and the child badges keep their previous visibility.
        if(type == PostType.PatientCase){
            badgeContainer.setVisibility(View.VISIBLE);
            medicalNews.setVisibility(View.GONE);

            if(feedItem.getObject().getSolved()){
                patientCaseSolved.setVisibility(View.VISIBLE);
                patientCaseUnsolved.setVisibility(View.GONE);
            }
            else {
                patientCaseSolved.setVisibility(View.GONE);
                patientCaseUnsolved.setVisibility(View.VISIBLE);
            }
        }
        else if(type == PostType.NewsArticle){
            badgeContainer.setVisibility(View.VISIBLE);
            medicalNews.setVisibility(View.VISIBLE);
            patientCaseSolved.setVisibility(View.GONE);
            patientCaseUnsolved.setVisibility(View.GONE);
        }
        else{
            badgeContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the image gallery, displaying all images in the given post
     * in the Image Gallery in the feedlet.
     *
     * @param feedItem Feedlet being set
     * @param feedletView Feedlet view to place the images in
     */
    private void setImages(
            ActivityFeedItem feedItem,
            View feedletView){
        PagerContainer container = (PagerContainer)
                feedletView.findViewById(R.id.pager_container);
        ViewPager pager = (ViewPager)container.findViewById(R.id.image_gallery);

        // A new image adapter is built on every bind. A post with no attachments hides the pager
        // entirely.
        if(feedItem.getObject().hasAttachments()) {
            pager.setVisibility(View.VISIBLE);

            FeedItemImageViewerAdapter attachmentsAdapter =
                    new FeedItemImageViewerAdapter(
                            feedFragment.getActivity(),
                            feedItem.getObject().getAttachments());
            pager.setAdapter(attachmentsAdapter);

            //Necessary or the pager will only have one extra page to show
            // make this at least however many pages you can see
            pager.setOffscreenPageLimit(attachmentsAdapter.getCount());
            //A little space between pages
            pager.setPageMargin(15);

            //If hardware acceleration is enabled, you should also remove
            // clipping on the pager for its children.
            pager.setClipChildren(false);
        }
        else{
            pager.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the comments for the given feedletView depending on the
     * specified feedlet entity.
     *
     * @param feedItem Feedlet entity being shown
     * @param feedletView Parent view of the feedlet
     */
    protected void setComments(
            ActivityFeedItem feedItem,
            View feedletView) {
        int numComments = feedItem.getObject().getNumberOfComments();

        // The count picks the plural form and also fills the number into the string. The bare
        // number is shown separately as well.
        String commentText =
                resources.getQuantityString(R.plurals.numberOfComments,
                        numComments,
                        numComments);

        TextView comments = (TextView)feedletView.findViewById(R.id.comments_text);
        TextView commentsNumber = (TextView)feedletView.findViewById(R.id.comments_number);

        comments.setText(commentText);
        commentsNumber.setText(numComments + "");
    }

    /**
     * Sets the poll results for the given feedlet view. If the post has
     * no poll, then the poll text and number of votes are hidden.
     *
     * @param feedItem Feedlet entity being viewed in the feedlet view
     * @param feedletView Feedlet view being set
     */
    protected void setPollResults(
            ActivityFeedItem feedItem,
            View feedletView) {
        // Votes are read for every post but shown only when the post has a poll id.
        int numVotes = feedItem
                .getObject()
                .getNumberOfVotes();

        View poll = feedletView.findViewById(R.id.poll);

        if (feedItem.getObject().getPollId() != null) {
            String votesText =
                    resources.getQuantityString(R.plurals.numberOfVotes,
                            numVotes,
                            numVotes);

            TextView pollText = (TextView)feedletView.findViewById(R.id.poll_text);
            TextView pollNumber = (TextView)feedletView.findViewById(R.id.poll_number);

            pollText.setText(votesText);
            pollNumber.setText(numVotes + "");
            poll.setVisibility(View.VISIBLE);
        }
        else {
            poll.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the ratings for the given feedletView depending on the
     * specified feedlet entity.
     *
     * @param feedItem Feedlet entity being shown
     * @param feedletView Parent view of the feedlet
     */
    protected void setRating(
            ActivityFeedItem feedItem,
            View feedletView) {
        // Stars are reset to blank on every bind because the view may be recycled. The rating must
        // be within 0..5, since ceil of anything above 5 would index past these five ids.
        int imageIds[] = new int[]{
                R.id.feedlet_rating_1,
                R.id.feedlet_rating_2,
                R.id.feedlet_rating_3,
                R.id.feedlet_rating_4,
                R.id.feedlet_rating_5
        };

        double numRatings = feedItem.getObject().getAverageRating();

        for (int imageId : imageIds) {
            ImageView image = (ImageView)feedletView.findViewById(imageId);
            image.setImageDrawable(
                    ContextCompat.getDrawable(feedFragment.getActivity(),
                            R.drawable.ic_blank_star));
            // Stars are hidden only for a rating of exactly 0.
            image.setVisibility(numRatings == 0 ? View.GONE : View.VISIBLE);
        }

        // ceil(rating) stars are filled, and the last one is half when the rating has a fraction.
        // Example: 3.2 gives ceil 4, so stars 1-3 are full, star 4 is half and star 5 is blank.
        // Any fraction, even 3.9, shows as a half star, and 3.0 gives three full stars.
        double ceiling = Math.ceil(numRatings);
        for (int i = 0; i < ceiling; i++) {
            int drawableId = R.drawable.ic_full_star;
            if (i == ceiling - 1 && numRatings < i + 1) {
                drawableId = R.drawable.ic_half_star;
            }

            ImageView image = (ImageView)feedletView.findViewById(imageIds[i]);
            image.setImageDrawable(
                    ContextCompat.getDrawable(feedFragment.getActivity(),
                            drawableId));
        }
    }

    /**
     * Shows the newest comment of the specified feedlet entity in the
     * given feedletView, or hides the comment area if there is none.
     *
     * @param feedItem Feedlet entity being shown
     * @param feedletView Parent view of the feedlet
     */
    protected void setNewComment(
            ActivityFeedItem feedItem,
            View feedletView) {
        ActivityFeedItemComment comment = feedItem.getObject().getComment();

        LinearLayout newComments =
                (LinearLayout)feedletView.findViewById(R.id.new_comments);

        if (comment == null) {
            newComments.setVisibility(View.GONE);
        }
        else {
            newComments.setVisibility(View.VISIBLE);

            TextView commentText =
                    (TextView)feedletView.findViewById(R.id.new_comments_text);
            commentText.setText(comment.getExcerpt());

            TextView commentTitle =
                    (TextView)feedletView.findViewById(R.id.new_comments_title);
            commentTitle.setText(
                    String.format(resources.getString(R.string.new_comments_title),
                    comment.getActor().getDisplayName(),
                    SylavelUtils.getPublishDate(comment.getPublished(), resources, true)));

            // Tapping the comment area opens the post at this comment rather than at the top.
            PostAndCommentIds ids = new PostAndCommentIds(
                    feedItem.getObject().getId(),
                    comment.getId());
            newComments.setTag(ids);
            newComments.setOnClickListener(feedletOnClickListener);
        }
    }

    /**
     * Sets the feedlet options menu on the given feedletView depending
     * on the specified feedlet entity.
     *
     * @param feedItem Feedlet entity being shown
     * @param feedletView Parent view of the feedlet
     */
    protected void setFeedletOptionsMenu(
            ActivityFeedItem feedItem,
            final View feedletView) {
        final View optionsView = feedletView.findViewById(R.id.feedlet_options);
        final View parent = (View) optionsView.getParent();
        // The hit rect is read in a posted runnable so the options view has been laid out first.
        // Bounds are then grown by add_touch_area_size on every side. A parent holds one touch
        // delegate, so each bind replaces the previous one.
        parent.post(new Runnable() {
            public void run() {
                final Rect bounds = new Rect();
                optionsView.getHitRect(bounds);
                int add = (int)feedFragment.getResources()
                        .getDimension(R.dimen.add_touch_area_size);
                bounds.top -= add;
                bounds.left -= add;
                bounds.bottom += add;
                bounds.right += add;
                TouchDelegate touchDelegate = new TouchDelegate(bounds, optionsView);
                parent.setTouchDelegate(touchDelegate);
            }
        });
        optionsView.setVisibility(View.VISIBLE);
        // The tag is the post id as an Integer; showOptionsPopup casts it back.
        optionsView.setTag(feedItem.getObject().getId());
        optionsView.setOnClickListener(feedletOnSelectOptionsListener);
    }

    /**
     * Does nothing when no popup has been shown yet.
     */
    public void hideOptionsPopup() {
        if (optionsPopUp != null) {
            optionsPopUp.dismiss();
        }
    }

    private void showOptionsPopup(View view) {
        // Any open popup is dismissed first so that only one is ever visible.
        hideOptionsPopup();
        int postId = (Integer)view.getTag();
        View optionsListView =
                layoutInflater.inflate(R.layout.popup_newsfeedlet_options, null);

        View followView = optionsListView.findViewById(R.id.follow);
        followView.setTag(postId);
        followView.setOnClickListener(popupOptionSelectListener);

        View unfollowView = optionsListView.findViewById(R.id.unfollow);
        unfollowView.setTag(postId);
        unfollowView.setOnClickListener(popupOptionSelectListener);

        int followValue = View.GONE, unfollowValue = View.GONE;
        // The post must still be in the feed when the button is tapped, since the item returned
        // here is dereferenced.
        ActivityFeedItem item = feed.getFeedletByPostId(postId);
        // On the user's own post, neither follow nor unfollow is offered.
        if (item.getActor().getId() != user.getId()) {
            if (item.getObject().getFollowing()) {
                unfollowValue = View.VISIBLE;
            }
            else {
                followValue = View.VISIBLE;
            }
        }
        followView.setVisibility(followValue);
        unfollowView.setVisibility(unfollowValue);

        View reportView = optionsListView.findViewById(R.id.report);
        reportView.setTag(postId);
        reportView.setOnClickListener(popupOptionSelectListener);

        View shareView = optionsListView.findViewById(R.id.share);
        shareView.setTag(postId);
        shareView.setOnClickListener(popupOptionSelectListener);

        optionsPopUp = new PopupWindow(view);
        optionsPopUp.setContentView(optionsListView);
        int popupWidth =
                (int)feedFragment.getResources()
                        .getDimension(R.dimen.popup_default_width);
        // The width defaults to popup_default_width and becomes 55% of the fragment's width once
        // it has a view. For example, 1080 px gives 594 px.
        if (feedFragment.getView() != null) {
            popupWidth =
                    (int)(feedFragment.getView().getWidth() *
                            0.55);
        }

        optionsPopUp.setWidth(popupWidth);
        optionsPopUp.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        optionsPopUp.setFocusable(true);
        // The popup takes focus and is given a fully transparent background drawable, so its
        // layout alone supplies the visible look.
        optionsPopUp.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Rect elementPosition = ViewUtils.locateView(view);
        int viewWidth = view.getWidth();
        // The popup's height is WRAP_CONTENT, so its content is measured at the popup's width.
        optionsListView.measure(View.MeasureSpec.makeMeasureSpec(popupWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.UNSPECIFIED);
        int popupHeight = optionsListView.getMeasuredHeight();
        int screenHeight = ViewUtils.getScreenHeight(feedFragment.getActivity());

        // Example: a button at left 900 and 100 wide with a 594 px popup gives x = 900 - 582 + 100
        // = 418. The popup's right edge then lands at 1012, just past the button's right edge at
        // 1000.
        int xValue = elementPosition.left;

        // Shift the popup to the left so that its right edge ends near the
        // right edge of the options button, covering the button.
        xValue -= (int) (popupWidth * 0.98);
        xValue += viewWidth;

        // The popup goes just below the button, unless popupHeight says it would pass the screen
        // height. In that case it is raised so it ends at the screen bottom.
        int yValue = (elementPosition.bottom + popupHeight < screenHeight)?
                elementPosition.bottom:screenHeight - popupHeight;

        optionsPopUp.showAtLocation(view, Gravity.TOP | Gravity.START, xValue, yValue);
    }

    protected View.OnClickListener feedletOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Every view using this listener must carry a PostAndCommentIds tag: the feedlet root
            // and the new-comment area do.
            PostAndCommentIds ids = (PostAndCommentIds) view.getTag();
            feedFragment.openPostDetail(ids.getPostId(), ids.getCommentId());
        }
    };

    protected View.OnClickListener feedletOnSelectOptionsListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showOptionsPopup(view);
        }
    };

    protected View.OnClickListener popupOptionSelectListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The popup is closed before acting. Each option's tag is the post id set in
            // showOptionsPopup.
            optionsPopUp.dismiss();
            int id = view.getId();
            int postId = (Integer)view.getTag();
            switch (id) {
                case R.id.follow:
                    // Follow Post
                    feedFragment.sendFollowPost(postId);
                    break;

                case R.id.unfollow:
                    // Unfollow Post
                    feedFragment.sendUnfollowPost(postId);
                    break;

                case R.id.report:
                    // Report Post
                    feedFragment.openReportPostFragment(postId);
                    break;

                case R.id.share:
                    // Share Post
                    feedFragment.openSharePostFragment(postId);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Pairs the post id with a comment id, which is -1 when the whole feedlet was tapped rather
     * than its newest comment.
     */
    protected class PostAndCommentIds {
        int postId;
        int commentId;

        PostAndCommentIds(int postId, int commentId) {
            this.postId = postId;
            this.commentId = commentId;
        }

        int getPostId() {
            return this.postId;
        }

        int getCommentId() {
            return this.commentId;
        }
    }
}
