package com.sylavel.mobile.api.models.feed;

/**
 * The user's own rating of a post, 1 to 5 stars.
 */
public class RatePost {
    private int rating;

    public RatePost(int rating) {
        this.rating = rating;
    }
}
