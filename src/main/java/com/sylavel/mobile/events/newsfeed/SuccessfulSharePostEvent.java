/*
 * Successful share-post outcome; the superclass keeps only the post id.
 */
package com.sylavel.mobile.events.newsfeed;

public class SuccessfulSharePostEvent extends SuccessfulModifyPostEvent {
    public SuccessfulSharePostEvent(int postId) {
        super(postId);
    }
}
