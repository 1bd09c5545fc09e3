/*
 * The post behind a feed entry: its type, text, categories, attachments, counters, poll link,
 * rating, follow and solved flags, and a nested comment. A few setters and incrementComments
 * change it locally after reads. equals and hashCode compare array contents, not array references.
 */
package com.sylavel.mobile.api.models.activity;

import com.sylavel.mobile.api.models.Attachment;
import com.sylavel.mobile.api.models.posts.PostType;

import java.util.Arrays;
import java.util.Objects;

public class ActivityFeedItemObject {
    private int id;
    private PostType objectType;
    private String displayName;
    private String excerpt;
    private String[] categories;
    private Attachment[] attachments;
    /**
     * Changed locally by incrementComments in addition to the value it was built with.
     */
    private int number_of_comments;
    /**
     * Boxed, so it is null when no poll id is set.
     */
    private Integer poll_id;
    private int number_of_votes;
    private double average_rating;
    private boolean following;
    private boolean solved;
    /**
     * Named object but holds a comment, which getComment returns.
     */
    private ActivityFeedItemComment object;

    public int getId() {
        return id;
    }

    public PostType getObjectType() {
        return objectType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public String[] getCategories() {
        return categories;
    }

    public Attachment[] getAttachments() {
        return this.attachments;
    }

    /**
     * False for both a null array and an empty one.
     */
    public boolean hasAttachments() {
        return this.attachments != null && this.attachments.length > 0;
    }

    public int getNumberOfComments() {
        return number_of_comments;
    }

    public Integer getPollId() {
        return poll_id;
    }

    public int getNumberOfVotes() {
        return number_of_votes;
    }

    public double getAverageRating() {
        return average_rating;
    }

    public boolean getFollowing() {
        return following;
    }

    public boolean getSolved() {
        return solved;
    }

    /**
     * This setter and the ones after it change fields that equals and hashCode read, so an
     * instance should not be changed while it sits in a hash-based collection.
     */
    public void setFollowing(boolean following) {
        this.following = following;
    }

    public void setAverageRating(double averageRating) {
        this.average_rating = averageRating;
    }

    public void setSolved(boolean solved) {
        this.solved = solved;
    }

    public void incrementComments() {
        this.number_of_comments++;
    }

    public ActivityFeedItemComment getComment() {
        return object;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ActivityFeedItemObject that = (ActivityFeedItemObject) o;
        // Primitives are boxed for Objects.equals, so two NaN ratings count as equal and 0.0 and
        // -0.0 do not.
        return Objects.equals(id, that.id) &&
                Objects.equals(objectType, that.objectType) &&
                Objects.equals(displayName, that.displayName) &&
                Objects.equals(excerpt, that.excerpt) &&
                Arrays.equals(categories, that.categories) &&
                Arrays.equals(attachments, that.attachments) &&
                Objects.equals(number_of_comments, that.number_of_comments) &&
                Objects.equals(poll_id, that.poll_id) &&
                Objects.equals(number_of_votes, that.number_of_votes) &&
                Objects.equals(average_rating, that.average_rating) &&
                Objects.equals(following, that.following) &&
                Objects.equals(solved, that.solved) &&
                Objects.equals(object, that.object);
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode hashes array contents, which keeps the hash consistent with the
        // Arrays.equals checks above.
        return Objects.hash(id, objectType, displayName, excerpt, Arrays.hashCode(categories), Arrays.hashCode(attachments), number_of_comments, poll_id, number_of_votes, average_rating, following, solved, object);
    }
}
