/*
 * Handles marking a post's patient case as solved, with the reply body ignored. Both handlers
 * override ModifyPostCallback, so subscribers get solve-specific events with the post id, plus the
 * logged RetrofitError on failure.
 */
package com.sylavel.mobile.api.callbacks.feed;

import com.sylavel.mobile.events.newsfeed.FailedSolvePatientCaseEvent;
import com.sylavel.mobile.events.newsfeed.SuccessfulSolvePatientCaseEvent;
import com.squareup.otto.Bus;

import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class SolvePatientCaseCallback extends ModifyPostCallback {
	
	public SolvePatientCaseCallback(Bus bus, int postId) {
		super(bus, postId);
	}
	
	@Override
	public void success(Object object, Response response) {
		postEvent(new SuccessfulSolvePatientCaseEvent(postId));
	}

	@Override
	public void failure(RetrofitError error) {
		Timber.e(error.getCause(), "Error during post modifications: %s",
				error.getMessage());
		postEvent(new FailedSolvePatientCaseEvent(postId, error));
	}
}
