/*
 * Handles reporting a post. Overriding both ModifyPostCallback handlers swaps the generic events
 * for report-specific ones holding the inherited post id, and a failure is logged before its event
 * is posted with the RetrofitError.
 */
package com.sylavel.mobile.api.callbacks.feed;

import com.sylavel.mobile.events.newsfeed.FailedReportPostEvent;
import com.sylavel.mobile.events.newsfeed.SuccessfulReportPostEvent;
import com.squareup.otto.Bus;

import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class ReportPostCallback extends ModifyPostCallback {

	public ReportPostCallback(Bus bus, int postId) {
		super(bus, postId);
	}
	
	@Override
	public void success(Object object, Response response) {
		postEvent(new SuccessfulReportPostEvent(postId));
	}
	
	@Override
	public void failure(RetrofitError error) {
		Timber.e(error.getCause(), "Error during post modifications: %s",
				error.getMessage());
		postEvent(new FailedReportPostEvent(postId, error));
	}
}
