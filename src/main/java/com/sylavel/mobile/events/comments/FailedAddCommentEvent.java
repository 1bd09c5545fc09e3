/*
 * Adds no state: the post id and error are kept by FailedModifyPostEvent, and this type only tells
 * the failures apart.
 */
package com.sylavel.mobile.events.comments;

import com.sylavel.mobile.events.newsfeed.FailedModifyPostEvent;

import retrofit.RetrofitError;

public class FailedAddCommentEvent extends FailedModifyPostEvent {

    public FailedAddCommentEvent(int postId, RetrofitError error) {
        super(postId, error);
    }
}
