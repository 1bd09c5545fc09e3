/*
 * Successful unfollow-post outcome; the superclass keeps only the post id.
 */
package com.sylavel.mobile.events.newsfeed;

public class SuccessfulUnfollowPostEvent extends SuccessfulModifyPostEvent {
    public SuccessfulUnfollowPostEvent(int postId) {
        super(postId);
    }
}
