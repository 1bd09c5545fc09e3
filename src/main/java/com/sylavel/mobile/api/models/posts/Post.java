/*
 * Holds a published post as a read model: content, author, publish time, state flags, ratings,
 * attachments, categories and an optional poll id. No constructor sets the fields, so each one
 * holds its Java default until it is filled, and only some of them have setters. equals and
 * hashCode cover every field, including ones with no getter.
 */
package com.sylavel.mobile.api.models.posts;

import com.sylavel.mobile.api.models.Attachment;
import com.sylavel.mobile.api.models.Author;

import java.util.Arrays;
import java.util.Objects;

import org.joda.time.DateTime;

public class Post {

    private int id;
    private String title;
    private String body;
    private PostType type;
    private Author author;
    private DateTime published_at;
    private boolean solved;
    private boolean following;
    /**
     * Boxed so that "no rating" can be held as null, which getRating may return; setRating takes
     * an int and so cannot put null back.
     */
    private Integer rating;
    private double average_rating;
    private Attachment[] attachments;
    private Category[] categories;
    private boolean closed;
    /**
     * There is no getter or setter for this flag, but it still takes part in equals and hashCode.
     */
    private boolean retracted;
    /**
     * An Integer that getPollId returns as is, so callers must check for null before unboxing it.
     */
    private Integer poll_id;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public PostType getPostType() {
        return type;
    }

    public Author getAuthor() {
        return author;
    }

    public DateTime getPublishedAt() {
        return published_at;
    }

    public boolean isSolved() {
        return solved;
    }

    public boolean isFollowing() {
        return following;
    }

    public Integer getRating() {
        return rating;
    }

    public double getAverageRating() {
        return average_rating;
    }

    public Attachment[] getAttachments() {
        return attachments;
    }

    public Category[] getCategories() {
        return categories;
    }

    public boolean isClosed() {
        return closed;
    }

    public Integer getPollId() {
        return poll_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setType(PostType type) {
        this.type = type;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public void setAverageRating(double averageRating) {
        this.average_rating = averageRating;
    }

    public void setSolved(boolean solved) {
        this.solved = solved;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setAttachments(Attachment[] attachments) {
        this.attachments = attachments;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        Post post = (Post) o;
        // The arrays are compared element by element with Arrays.equals, so two posts with
        // separate arrays holding equal attachments and categories are equal.
        return Objects.equals(id, post.id) &&
                Objects.equals(title, post.title) &&
                Objects.equals(body, post.body) &&
                Objects.equals(type, post.type) &&
                Objects.equals(author, post.author) &&
                Objects.equals(published_at, post.published_at) &&
                Objects.equals(solved, post.solved) &&
                Objects.equals(following, post.following) &&
                Objects.equals(rating, post.rating) &&
                Objects.equals(average_rating, post.average_rating) &&
                Arrays.equals(attachments, post.attachments) &&
                Arrays.equals(categories, post.categories) &&
                Objects.equals(closed, post.closed) &&
                Objects.equals(retracted, post.retracted) &&
                Objects.equals(poll_id, post.poll_id);
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode matches the element-wise equals; passing the arrays directly would hash
        // by identity and give equal posts different hashes.
        return Objects.hash(id, title, body, type, author, published_at, solved, following, rating,
                average_rating, Arrays.hashCode(attachments), Arrays.hashCode(categories), closed, retracted, poll_id);
    }
}
