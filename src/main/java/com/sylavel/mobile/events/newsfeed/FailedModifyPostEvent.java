/*
 * Base for the failed post-action events, holding the affected post's id and the RetrofitError;
 * the follow, rate, report, share, solve and unfollow subclasses only pass both to this
 * constructor.
 */
package com.sylavel.mobile.events.newsfeed;

import retrofit.RetrofitError;

public class FailedModifyPostEvent {
    private final int postId;
    private final RetrofitError error;

    public FailedModifyPostEvent(int postId, RetrofitError error) {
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
