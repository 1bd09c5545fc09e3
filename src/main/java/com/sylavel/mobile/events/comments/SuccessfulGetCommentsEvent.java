/*
 * Pairs a post id with the fetched comments. Both fields are final, but getComments hands out the
 * same ArrayList, so its contents can still change.
 */
package com.sylavel.mobile.events.comments;

import com.sylavel.mobile.api.models.comments.Comment;

import java.util.ArrayList;

public class SuccessfulGetCommentsEvent {

    private final int postId;
    private final ArrayList<Comment> comments;

    public SuccessfulGetCommentsEvent(int postId, ArrayList<Comment> comments) {
        this.postId = postId;
        this.comments = comments;
    }

    public int getPostId() {
        return postId;
    }

    public ArrayList<Comment> getComments() {
        return comments;
    }
}
