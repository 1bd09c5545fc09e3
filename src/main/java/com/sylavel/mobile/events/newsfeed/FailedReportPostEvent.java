/*
 * Failed report-post outcome; FailedModifyPostEvent holds the post id and error.
 */
package com.sylavel.mobile.events.newsfeed;

import retrofit.RetrofitError;

public class FailedReportPostEvent extends FailedModifyPostEvent {
    public FailedReportPostEvent(int postId, RetrofitError error) {
        super(postId, error);
    }
}
