/*
 * Adds the id of the affected comment to the post id and error held by FailedModifyPostEvent, so a
 * receiver can locate both.
 */
package com.sylavel.mobile.events.comments;

import com.sylavel.mobile.events.newsfeed.FailedModifyPostEvent;

import retrofit.RetrofitError;

public class FailedMarkAsHelpfulCommentEvent extends FailedModifyPostEvent {

    private final int commentId;
    public FailedMarkAsHelpfulCommentEvent(int postId, int commentId, RetrofitError error) {
        super(postId, error);
        this.commentId = commentId;
    }

    public int getCommentId() {
        return commentId;
    }
}
