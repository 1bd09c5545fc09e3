/*
 * Failed solve-patient-case outcome; FailedModifyPostEvent keeps the post id and the error.
 */
package com.sylavel.mobile.events.newsfeed;

import retrofit.RetrofitError;

public class FailedSolvePatientCaseEvent extends FailedModifyPostEvent {
    public FailedSolvePatientCaseEvent(int postId, RetrofitError error) {
        super(postId, error);
    }
}
