/*
 * Extends the post-level success event with the Comment from the add, kept by reference. The post
 * id is passed to the base constructor.
 */
package com.sylavel.mobile.events.comments;

import com.sylavel.mobile.api.models.comments.Comment;
import com.sylavel.mobile.events.newsfeed.SuccessfulModifyPostEvent;

public class SuccessfulAddCommentEvent extends SuccessfulModifyPostEvent {

    private Comment comment;

    public SuccessfulAddCommentEvent(int postId, Comment comment) {
        super(postId);
        this.comment = comment;
    }

    public Comment getComment() {
        return comment;
    }
}
