/*
 * Renders a post's comments into a layout that already contains the title, count, add-comment,
 * closed and comments container views. setupCommentsView must run before setComments, because
 * rendering reads the post, the user, the post author id and the shared link movement method.
 * setComments keeps the list, updates the header and then rebuilds one inflated row per comment.
 * Each row is tagged with its comment id, so getOffsetFromBottomForCommentWithId and
 * setCommentAsHelpful can find it again. The options and helpful links store the same id under the
 * R.string.comment_id key, and their click listeners pass it to the post fragment.
 */
package com.sylavel.mobile.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylavel.mobile.R;
import com.sylavel.mobile.activities.post.PostDetailFragment;
import com.sylavel.mobile.api.models.Author;
import com.sylavel.mobile.api.models.AuthorBadge;
import com.sylavel.mobile.api.models.Specialty;
import com.sylavel.mobile.api.models.comments.Comment;
import com.sylavel.mobile.api.models.login.User;
import com.sylavel.mobile.api.models.posts.Post;
import com.sylavel.mobile.utilities.LinkUtils;
import com.sylavel.mobile.utilities.SylavelUtils;

import java.util.ArrayList;

public class CommentsView extends RelativeLayout {

    private User user;
    private Post post;
    private ArrayList<Comment> comments;
    private PostDetailFragment postFragment;
    /**
     * Copied from the post once in setup, so each row can compare its author id against it without
     * dereferencing the post again.
     */
    private int postAuthorId;
    /**
     * A single instance is shared by every comment body, so all link clicks reach the same
     * listener.
     */
    private CustomLinkMovementMethod linkMovementMethod;
    private LayoutInflater layoutInflater;

    /**
     * Receives the URL of a clicked link in a comment body, through the CustomLinkMovementMethod
     * built in setupCommentsView.
     */
    public interface LinkClickListener {
        void onLinkClick(String url);
    }

    public CommentsView(Context context) {
        this(context, null);
    }

    public CommentsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Obtained once and reused for every row inflated in setCommentsViews.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setupCommentsView(PostDetailFragment postDetailFragment, Post post, User user,
                                  CommentsView.LinkClickListener linkClickListener) {
        this.postFragment = postDetailFragment;
        this.post = post;
        postAuthorId = post.getAuthor().getId();
        this.user = user;
        linkMovementMethod = new CustomLinkMovementMethod(linkClickListener);
    }

    /**
     * Returns the distance in pixels between the bottom of the row for commentId and the bottom of
     * the last row. For example, a last bottom of 900 and a row bottom of 600 give 300.
     * setComments must have run with a non-empty list, because an empty list makes get(size - 1)
     * throw.
     */
    public float getOffsetFromBottomForCommentWithId(int commentId) throws IllegalStateException {
        // Matches the Integer tag set on each row; the plain tag and the keyed tags on the buttons
        // are separate, so they never collide.
        View commentView = findViewWithTag(commentId);
        View lastCommentView = findViewWithTag(comments.get(comments.size()-1).getId());

        // -- The last comment view must be found to compute the offset.
        if (lastCommentView == null) {
            String msg = "Failed to find last comment id:" + comments.get(comments.size()-1).getId()
                    + "; last comment view is null" + (lastCommentView == null);
            throw new IllegalStateException(msg);
        }

        // An id with no row, such as one not in the current list, gives an offset of 0 instead of
        // an error.
        if (commentView == null) {
            return 0;
        } else {
            return lastCommentView.getBottom() - commentView.getBottom();
       }
    }

    /**
     * The list is kept by reference; setCommentAsHelpful later changes its elements in place.
     */
    public void setComments(ArrayList<Comment>comments) {
        this.comments = comments;
        setCommentsTitle();
        setCommentsViews();
    }

    /**
     * Fills the header from the comment count and the post's closed flag.
     */
    private void setCommentsTitle() {
        //Get views
        TextView commentsTitle = (TextView) findViewById(R.id.comments_title);
        TextView commentsNumber = (TextView) findViewById(R.id.comments_number);
        TextView addCommentsSection = (TextView) findViewById(R.id.comments_add);
        TextView commentsClosedSection = (TextView) findViewById(R.id.comments_closed);

        //Get text from resources
        int numberOfComments = comments.size();
        Resources resources = getResources();

        //Set text
        if (numberOfComments > 0) {
            commentsTitle.setText(resources.getString(R.string.comments_title));
            commentsTitle.setVisibility(View.VISIBLE);

            // The comments_number format receives the count, for example 3.
            commentsNumber.setText(String.format(resources.getString(R.string.comments_number),
                    numberOfComments));
            commentsNumber.setVisibility(View.VISIBLE);
        } else {
            commentsTitle.setText(resources.getString(R.string.comments_none));
            commentsTitle.setVisibility(View.VISIBLE);
            commentsNumber.setVisibility(View.GONE);
        }

        // The closed section is only made visible here, never hidden, so it keeps whatever
        // visibility it already had for an open post.
        if (post.isClosed()) {
            commentsClosedSection.setVisibility(View.VISIBLE);
        }

        // The add-comment prompt shows only when there are no comments and the post is open. Zero
        // comments on an open post gives VISIBLE; zero on a closed post or any non-zero count
        // gives GONE.
        addCommentsSection.setVisibility(numberOfComments != 0 || post.isClosed() ? View.GONE : View.VISIBLE);
    }

    private void setCommentsViews() {
        ViewGroup commentsView = (ViewGroup) findViewById(R.id.comments_view);
        // Clearing first lets repeated calls rebuild the list without duplicate rows.
        commentsView.removeAllViews();
        for (int i = 0; i < comments.size(); i++) {
            //Get comment
            Comment comment = comments.get(i);

            //Inflate view
            View commentLayout = layoutInflater
                    .inflate(R.layout.view_comment, this, false);
            // The id is autoboxed to an Integer, and findViewWithTag looks it up by equality.
            commentLayout.setTag(comment.getId());

            // Rows are freshly inflated, so only the post author's rows need a background change,
            // and no reset is needed for other rows.
            if (postAuthorId == comment.getAuthor().getId()) {
                commentLayout.setBackgroundResource(R.drawable.comment_owner_background);
            }

            //Add data
            setAuthor(comment, commentLayout);
            setText(comment, commentLayout);
            setCountryOfPractice(comment, commentLayout);
            setOptions(comment, commentLayout);
            setCommentHelpfulSection(comment, commentLayout);

            //Add the view to the view
            commentsView.addView(commentLayout);

            //Add spacing
            LinearLayout.LayoutParams params =
                    (LinearLayout.LayoutParams) commentLayout.getLayoutParams();
            // The cast holds only after addView, which converts the params to the container's
            // type; it assumes comments_view is a LinearLayout. The 27 is in pixels.
            params.setMargins(0, 27, 0, 0);
        }
    }

    /**
     * A linear scan that returns the first comment with that id, or null if none matches.
     */
    private Comment getCommentById(int comment_id){
        for (int i = 0; i < comments.size(); i++) {
            if (comments.get(i).getId() == comment_id){
                return comments.get(i);
            }
        }

        return null;

    }

    /**
     * Updates the local model and redraws only that row's helpful section. An unknown id does
     * nothing, and the count shown is left unchanged.
     */
    public void setCommentAsHelpful(int comment_id){
        Comment comment = getCommentById(comment_id);
        if(comment != null) {
            comment.setHelpful(true);
            View commentLayout = findViewWithTag(comment_id);
            setCommentHelpfulSection(comment, commentLayout);
        }
    }

    private void setText(Comment comment, View commentLayout) {
        TextView published = (TextView) commentLayout.findViewById(R.id.published_at);
        String date = SylavelUtils.getPublishDate(comment.getPublishedAt(), getResources(), false);
        published.setText(date);

        TextView body = (TextView) commentLayout.findViewById(R.id.body);
        // Needs linkMovementMethod from setupCommentsView to already be set.
        setTextViewWithLinks(body, comment);
    }

    /**
     * The layout may lack this view, so a missing one is skipped.
     */
    private void setCountryOfPractice(Comment comment, View commentLayout){

        final CountryOfPracticeLayout countryOfPracticeLayout = (CountryOfPracticeLayout) commentLayout.findViewById(R.id.country_line_layout);
        if(countryOfPracticeLayout != null){
            final String countryCode = comment.getAuthor().getCountryOfPractice();

            // The current user's own comments never show a country. Otherwise
            // CountryOfPracticeLayout hides itself when it gets an empty name or NO_COUNTRY.
            if( user.getId() == comment.getAuthor().getId() ){
                countryOfPracticeLayout.hideCountry();
            } else {
                countryOfPracticeLayout.setCountry(SylavelUtils.getFullCountryString(countryCode),
                        SylavelUtils.getCountryFlagResourceID(countryCode));
            }
        }

    }

    private void setTextViewWithLinks(TextView textView, Comment comment) {
        SpannableStringBuilder commentText = new SpannableStringBuilder(comment.getBody());
        // A retracted body is italic and drawn in the sylavel_submarine color across its whole
        // length, before link spans are added.
        if(comment.isRetracted()){
            commentText.setSpan(new StyleSpan(Typeface.ITALIC), 0, commentText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            commentText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sylavel_submarine)), 0,
                    commentText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        LinkUtils.addLinks(commentText);
        textView.setText(commentText);
        // Without a movement method, link spans in the text would not react to clicks.
        textView.setMovementMethod(linkMovementMethod);
    }

    private void setAuthor(Comment comment, View commentLayout) {
        Author author = comment.getAuthor();
        setAuthorName(author, commentLayout);
        setAuthorBadge(author, commentLayout);
        setAuthorSpecialities(author, commentLayout);
    }

    private void setAuthorName(Author author, View commentLayout) {
        TextView authorName = (TextView) commentLayout.findViewById(R.id.author_name);
        authorName.setText(author.getName());
    }

    private void setAuthorBadge(Author author, View commentLayout) {
        ImageView userBadgeImage = (ImageView) commentLayout.findViewById(R.id.author_badge);
        AuthorBadge authorBadge = new AuthorBadge(author.getBadge());
        // The badge is shown only when AuthorBadge accepts the author's badge value; otherwise it
        // takes no space.
        if (authorBadge.isValid()) {
            userBadgeImage.setVisibility(View.VISIBLE);
            userBadgeImage.setImageDrawable(ContextCompat.getDrawable(getContext(),
                    authorBadge.getBadgeDrawableId()));
        } else {
            userBadgeImage.setVisibility(View.GONE);
        }
    }

    private void setAuthorSpecialities(Author author, View commentLayout) {
        Specialty[] specialities = author.getSpecialties();
        TextView userSpeciality = (TextView) commentLayout.findViewById(R.id.specialty);
        // Only the first specialty is shown. An empty array hides the field.
        if (specialities.length > 0) {
            userSpeciality.setVisibility(View.VISIBLE);
            userSpeciality.setText(specialities[0].getName());
        } else {
            userSpeciality.setVisibility(View.GONE);
        }
    }

    private void setOptions(Comment comment, View commentLayout) {

        // INVISIBLE keeps the button's space in the row. A retracted comment also gets no options
        // listener.
        if(comment.isRetracted()){
            final View hiddenOptionButton = commentLayout.findViewById(R.id.more_options_button);
            hiddenOptionButton.setVisibility(RelativeLayout.INVISIBLE);
        } else {

            final View moreOptions = commentLayout.findViewById(R.id.more_options);
            moreOptions.setOnClickListener(commentsMoreOptions);
            // A keyed tag, separate from the row's plain id tag.
            moreOptions.setTag(R.string.comment_id, comment.getId());
        }
    }

    /**Set's the 'helpful' section of the comment with the total number of helpfuls,
    * and based on various scenarios to show the link for the post author to choose the most helpful
     * answer, if the comment is already the most helpful or the comment author is the post author
     * so they can't mark the comment as 'most helpful'*/
    private void setCommentHelpfulSection(Comment comment, View commentLayout) {

        //Helpful number is the number of votes from the post author.
        TextView helpfulNumberView = (TextView) commentLayout.findViewById(R.id.helpful_number);
        // Concatenating with an empty string passes a String. setText(int) would instead look the
        // number up as a string resource id.
        helpfulNumberView.setText(comment.getHelpfulsCount()+"");

        //Helpful mark is the link to post the helpful mark to the answer.
        View helpfulContainer = commentLayout.findViewById(R.id.helpful_container);
        TextView helpfulLabelView = (TextView) commentLayout.findViewById(R.id.helpful_found);
        TextView helpfulMarkLink = (TextView) commentLayout.findViewById(R.id.helpful_mark);
        helpfulMarkLink.setOnClickListener(mOnCommentIsHelpful);
        helpfulMarkLink.setTag(R.string.comment_id, comment.getId());

        // Comment authors see the helpful_marks label on their own comments in place of the
        // default text.
        if(comment.getAuthor().getId() == user.getId()) {
            helpfulLabelView.setText(R.string.helpful_marks);
        }

        // The label appears when the comment is already helpful or belongs to the current user,
        // who cannot mark their own comment. In every other case the mark link appears instead.
        if(comment.isHelpful() || comment.getAuthor().getId() == user.getId()) {
            helpfulContainer.setBackgroundResource(R.drawable.post_comment_helpful);
            helpfulLabelView.setVisibility(View.VISIBLE);
            helpfulMarkLink.setVisibility(View.GONE);

        } else {
            helpfulContainer.setBackgroundResource(R.drawable.post_comment_helpful_mark);
            helpfulLabelView.setVisibility(View.GONE);
            helpfulMarkLink.setVisibility(View.VISIBLE);
        }
    }

    private View.OnClickListener commentsMoreOptions = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Unboxes the id stored by setOptions; postFragment must have been set by
            // setupCommentsView.
            int commentId = (int) v.getTag(R.string.comment_id);
            postFragment.startReportComment(commentId);
        }
    };

    private View.OnClickListener mOnCommentIsHelpful = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the id stored in setCommentHelpfulSection and hands it to the fragment.
            int commentId = (int) v.getTag(R.string.comment_id);
            postFragment.sendMarkCommentHelpful(commentId);
        }
    };
}
