/*
 * Successful report-post outcome; the superclass keeps only the post id.
 */
package com.sylavel.mobile.events.newsfeed;

public class SuccessfulReportPostEvent extends SuccessfulModifyPostEvent {
    public SuccessfulReportPostEvent(int postId) {
        super(postId);
    }
}
