/*
 * Handles reporting a comment. It extends ModifyPostCallback to inherit the bus and post id but
 * overrides both handlers, so only the report-comment events, keyed by post id and comment id, are
 * posted. Failures are logged before their event is posted.
 */
package com.sylavel.mobile.api.callbacks.comments;

import com.sylavel.mobile.api.callbacks.feed.ModifyPostCallback;
import com.sylavel.mobile.events.comments.FailedReportCommentEvent;
import com.sylavel.mobile.events.comments.SuccessfulReportCommentEvent;
import com.squareup.otto.Bus;

import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class ReportCommentCallback extends ModifyPostCallback {

	private int commentId;

	public ReportCommentCallback(Bus bus, int postId, int commentId) {
		super(bus, postId);
		this.commentId = commentId;
	}
	
	@Override
	public void success(Object object, Response response) {
		postEvent(new SuccessfulReportCommentEvent(postId, commentId));
	}
	
	@Override
	public void failure(RetrofitError error) {
		Timber.e(error.getCause(), "Error during post modifications: %s",
				error.getMessage());
		postEvent(new FailedReportCommentEvent(postId, commentId, error));
	}
}
