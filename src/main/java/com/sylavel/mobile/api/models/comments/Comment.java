/*
 * A comment with author, publish time, a helpful count, the helpful flag and a retracted flag,
 * where the helpful flag and the count move together.
 */
package com.sylavel.mobile.api.models.comments;

import com.sylavel.mobile.api.models.Author;

import java.util.Objects;

import org.joda.time.DateTime;

public class Comment {
    private int id;
    private String body;
    private Author author;
    private DateTime published_at;
    private int helpfuls_count;
    private boolean helpful;
    private boolean retracted;

    public int getId() {
        return id;
    }

    public String getBody() {
        return body;
    }

    public Author getAuthor() {
        return author;
    }

    public DateTime getPublishedAt() {
        return published_at;
    }

    public int getHelpfulsCount() {
        return helpfuls_count;
    }

    public boolean isHelpful() {
        return helpful;
    }

    /**
     * Marking adds one to helpfuls_count and unmarking takes one off.
     */
    public void setHelpful(boolean helpful) {
        this.helpful = helpful;
        // The previous flag is not checked, so callers should pass only the opposite of
        // isHelpful(). For example, a count of 3 becomes 4 after setHelpful(true) and 3 again
        // after setHelpful(false), but two calls to setHelpful(true) give 5.
        this.helpfuls_count += helpful ? 1 : -1;
    }

    public boolean isRetracted() {
        return retracted;
    }

    public void setRetracted(boolean retracted) {
        this.retracted = retracted;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Comment comment = (Comment) o;
        // Every field takes part, so changing helpful or retracted changes both equality and the
        // hash.
        return Objects.equals(id, comment.id) &&
                Objects.equals(body, comment.body) &&
                Objects.equals(author, comment.author) &&
                Objects.equals(published_at, comment.published_at) &&
                Objects.equals(helpfuls_count, comment.helpfuls_count) &&
                Objects.equals(helpful, comment.helpful) &&
                Objects.equals(retracted, comment.retracted);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, body, author, published_at, helpfuls_count, helpful, retracted);
    }
}
