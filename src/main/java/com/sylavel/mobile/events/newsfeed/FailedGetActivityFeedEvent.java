/*
 * Reports a failed activity-feed fetch, keeping the RetrofitError together with the name of the
 * feed type that was requested.
 */
package com.sylavel.mobile.events.newsfeed;

import retrofit.RetrofitError;

public class FailedGetActivityFeedEvent {
    private final RetrofitError error;
    private final String feedTypeName;

    /**
     * The feedType argument is stored as feedTypeName and is returned unchanged by
     * getFeedTypeName.
     */
    public FailedGetActivityFeedEvent(RetrofitError error, String feedType) {
        this.error = error;
        this.feedTypeName = feedType;
    }

    public RetrofitError getError() {
        return error;
    }

    public String getFeedTypeName() {
        return feedTypeName;
    }
}
