/*
 * Reports a failed single-post fetch, keeping the requested post id beside the RetrofitError so
 * handlers know which post failed.
 */
package com.sylavel.mobile.events.posts;

import retrofit.RetrofitError;

public class FailedGetPostEvent {
    private int postId;
    private final RetrofitError error;

    public FailedGetPostEvent(int postId, RetrofitError error) {
        this.postId = postId;
        this.error = error;
    }

    public RetrofitError getError() {
        return error;
    }

    public int getPostId() {
        return postId;
    }
}
