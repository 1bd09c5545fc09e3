/*
 * Handles following a post. It overrides both ModifyPostCallback handlers so the follow-specific
 * events replace the generic ones, each carrying the inherited post id and, on failure, the logged
 * RetrofitError.
 */
package com.sylavel.mobile.api.callbacks.feed;

import com.sylavel.mobile.events.newsfeed.FailedFollowPostEvent;
import com.sylavel.mobile.events.newsfeed.SuccessfulFollowPostEvent;
import com.squareup.otto.Bus;

import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class FollowPostCallback extends ModifyPostCallback {
	public FollowPostCallback(Bus bus, int postId) {
		super(bus, postId);
	}
	
	@Override
	public void success(Object object, Response response) {
		postEvent(new SuccessfulFollowPostEvent(postId));
	}
	
	@Override
	public void failure(RetrofitError error) {
		Timber.e(error.getCause(), "Error during post modifications: %s",
				error.getMessage());
		postEvent(new FailedFollowPostEvent(postId, error));
	}
}
