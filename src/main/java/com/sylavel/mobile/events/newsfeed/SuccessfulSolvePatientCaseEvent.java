/*
 * Successful solve-patient-case outcome; the superclass keeps only the post id.
 */
package com.sylavel.mobile.events.newsfeed;

public class SuccessfulSolvePatientCaseEvent extends SuccessfulModifyPostEvent {
    public SuccessfulSolvePatientCaseEvent(int postId) {
        super(postId);
    }
}
