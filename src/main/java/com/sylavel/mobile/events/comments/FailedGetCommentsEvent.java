/*
 * Records which post's comment fetch failed, together with the error. Unlike the comment-change
 * failures, it does not extend FailedModifyPostEvent.
 */
package com.sylavel.mobile.events.comments;

import retrofit.RetrofitError;

public class FailedGetCommentsEvent {

    private final int postId;
    private final RetrofitError error;

    public FailedGetCommentsEvent(int postId, RetrofitError error) {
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
