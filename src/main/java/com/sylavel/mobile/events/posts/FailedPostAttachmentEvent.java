/*
 * Wraps the RetrofitError from a failed post-attachment request, stored as given without any
 * check.
 */
package com.sylavel.mobile.events.posts;

import retrofit.RetrofitError;

public class FailedPostAttachmentEvent {
    private final RetrofitError error;

    public FailedPostAttachmentEvent(RetrofitError error) {
        this.error = error;
    }

    public RetrofitError getError() {
        return error;
    }

}
