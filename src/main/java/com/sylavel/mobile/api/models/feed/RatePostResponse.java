package com.sylavel.mobile.api.models.feed;

public class RatePostResponse {
    /**
     * The post's new average rating, not the user's own.
     */
    private double rating;

    public double getRating() {
        return rating;
    }
}
