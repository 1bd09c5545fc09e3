/*
 * Successful follow-post outcome; the superclass keeps only the post id.
 */
package com.sylavel.mobile.events.newsfeed;

public class SuccessfulFollowPostEvent extends SuccessfulModifyPostEvent {
    public SuccessfulFollowPostEvent(int postId) {
        super(postId);
    }
}
