/*
 * Wraps the RetrofitError from a failed create-post request, stored as given without any check.
 */
package com.sylavel.mobile.events.posts;

import retrofit.RetrofitError;

public class FailedCreatePostEvent {
    private final RetrofitError error;

    public FailedCreatePostEvent(RetrofitError error) {
        this.error = error;
    }

    public RetrofitError getError() {
        return error;
    }
}
