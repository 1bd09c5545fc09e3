/*
 * Base for the successful post-action events, holding only the affected post's id, which is fixed
 * at construction.
 */
package com.sylavel.mobile.events.newsfeed;

public class SuccessfulModifyPostEvent {
    private final int postId;

    public SuccessfulModifyPostEvent(int postId) {
        this.postId = postId;
    }

    public int getPostId() {
        return postId;
    }
}
