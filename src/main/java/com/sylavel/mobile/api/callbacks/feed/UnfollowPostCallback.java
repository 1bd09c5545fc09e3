/*
 * Handles unfollowing a post, mirroring the follow callback. Both ModifyPostCallback handlers are
 * overridden so unfollow events, keyed by the inherited post id, are posted instead of the generic
 * ones, and failures are logged first.
 */
package com.sylavel.mobile.api.callbacks.feed;

import com.sylavel.mobile.events.newsfeed.FailedUnfollowPostEvent;
import com.sylavel.mobile.events.newsfeed.SuccessfulUnfollowPostEvent;
import com.squareup.otto.Bus;

import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class UnfollowPostCallback extends ModifyPostCallback {
	public UnfollowPostCallback(Bus bus, int postId) {
		super(bus, postId);
	}
	
	@Override
	public void success(Object object, Response response) {
		postEvent(new SuccessfulUnfollowPostEvent(postId));
	}
	
	@Override
	public void failure(RetrofitError error) {
		Timber.e(error.getCause(), "Error during post modifications: %s",
				error.getMessage());
		postEvent(new FailedUnfollowPostEvent(postId, error));
	}
}
