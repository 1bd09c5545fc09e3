/*
 * Failed unfollow-post outcome; FailedModifyPostEvent holds the post id and error.
 */
package com.sylavel.mobile.events.newsfeed;

import retrofit.RetrofitError;

public class FailedUnfollowPostEvent extends FailedModifyPostEvent {
    public FailedUnfollowPostEvent(int postId, RetrofitError error) {
        super(postId, error);
    }
}
