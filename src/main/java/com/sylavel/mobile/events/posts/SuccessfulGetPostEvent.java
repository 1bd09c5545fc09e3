/*
 * Carries a successfully fetched Post together with an optional comment id that the caller
 * supplied.
 */
package com.sylavel.mobile.events.posts;

import com.sylavel.mobile.api.models.posts.Post;

public class SuccessfulGetPostEvent {
    private final Post post;
    /**
     * Boxed Integer, so callers may pass null; it is returned unchanged by getCommentId.
     */
    private final Integer commentId;

    public SuccessfulGetPostEvent(Post post, Integer commentId) {
        this.post = post;
        this.commentId = commentId;
    }

    public Post getPost() {
        return post;
    }

    public Integer getCommentId() {
        return commentId;
    }
}
