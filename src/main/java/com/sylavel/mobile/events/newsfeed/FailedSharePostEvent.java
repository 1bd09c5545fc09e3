/*
 * Failed share-post outcome; FailedModifyPostEvent holds the post id and error.
 */
package com.sylavel.mobile.events.newsfeed;

import retrofit.RetrofitError;

public class FailedSharePostEvent extends FailedModifyPostEvent {
    public FailedSharePostEvent(int postId, RetrofitError error) {
        super(postId, error);
    }
}
