/*
 * Failed follow-post outcome; FailedModifyPostEvent keeps its post id and error.
 */
package com.sylavel.mobile.events.newsfeed;

import retrofit.RetrofitError;

public class FailedFollowPostEvent extends FailedModifyPostEvent {
    public FailedFollowPostEvent(int postId, RetrofitError error) {
        super(postId, error);
    }
}
