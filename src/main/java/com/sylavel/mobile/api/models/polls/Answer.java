/*
 * One answer of a poll question together with its results: its vote count, its share of the votes
 * and whether the current user chose it. Instances have no setters and are read only.
 */
package com.sylavel.mobile.api.models.polls;

import java.util.Objects;

public class Answer {
    private int id;
    private String content;
    private int vote_count;
    /**
     * 0 to 100.
     */
    private double vote_percentage;
    /**
     * True for an answer the current user chose.
     */
    private boolean selected;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public int getVoteCount() {
        return vote_count;
    }

    public double getVotePercentage() {
        return vote_percentage;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Answer that = (Answer) o;
        // Equality includes the vote numbers and the selection, so the same answer id fetched
        // again after new votes no longer equals the older copy.
        return id == that.id && vote_count == that.vote_count
                && vote_percentage == that.vote_percentage && selected == that.selected
                && Objects.equals(content, that.content);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, content, vote_count, vote_percentage, selected);
    }
}
