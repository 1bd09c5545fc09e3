/*
 * Failed rate-post outcome; FailedModifyPostEvent holds the post id and error.
 */
package com.sylavel.mobile.events.newsfeed;

import retrofit.RetrofitError;

public class FailedRatePostEvent extends FailedModifyPostEvent {
    public FailedRatePostEvent(int postId, RetrofitError error) {
        super(postId, error);
    }
}
