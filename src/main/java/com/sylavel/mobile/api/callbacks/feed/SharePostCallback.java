/*
 * Handles sharing a post. Both handlers replace the generic ModifyPostCallback ones, posting share
 * events that carry the inherited post id, and a failure is logged under its own message before
 * the error is posted.
 */
package com.sylavel.mobile.api.callbacks.feed;

import com.sylavel.mobile.events.newsfeed.FailedSharePostEvent;
import com.sylavel.mobile.events.newsfeed.SuccessfulSharePostEvent;
import com.squareup.otto.Bus;

import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class SharePostCallback extends ModifyPostCallback {

	public SharePostCallback(Bus bus, int postId) {
		super(bus, postId);
	}

	@Override
	public void success(Object object, Response response) {
		postEvent(new SuccessfulSharePostEvent(postId));
	}

	@Override
	public void failure(RetrofitError error) {
		Timber.e(error.getCause(), "Error during share post: %s",
				error.getMessage());
		postEvent(new FailedSharePostEvent(postId, error));
	}
}
