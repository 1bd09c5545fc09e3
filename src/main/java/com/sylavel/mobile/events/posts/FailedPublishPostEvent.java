/*
 * Wraps the RetrofitError from a failed publish-post request, stored as given without any check.
 */
package com.sylavel.mobile.events.posts;

import retrofit.RetrofitError;

public class FailedPublishPostEvent {
    private final RetrofitError error;

    public FailedPublishPostEvent(RetrofitError error) {
        this.error = error;
    }

    public RetrofitError getError() {
        return error;
    }

}
