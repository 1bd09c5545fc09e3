/*
 * Adds a final comment id, read through getCommentId, to the post id given to the
 * SuccessfulModifyPostEvent constructor.
 */
package com.sylavel.mobile.events.comments;

import com.sylavel.mobile.events.newsfeed.SuccessfulModifyPostEvent;

public class SuccessfulMarkAsHelpfulCommentEvent extends SuccessfulModifyPostEvent {

    private final int commentId;

    public SuccessfulMarkAsHelpfulCommentEvent(int postId, int commentId) {
        super(postId);

        this.commentId = commentId;
    }

    public int getCommentId() {
        return commentId;
    }
}
