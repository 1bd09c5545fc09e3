/*
 * Handles rating a post. It extends the base directly, so success receives a typed
 * RatePostResponse rather than Object, and that response goes into the success event alongside the
 * post id stored at construction. Failures are logged, then posted with the id and the
 * RetrofitError.
 */
package com.sylavel.mobile.api.callbacks.feed;

import com.sylavel.mobile.api.callbacks.ApiCallbackBase;
import com.sylavel.mobile.api.models.feed.RatePostResponse;
import com.sylavel.mobile.events.newsfeed.FailedRatePostEvent;
import com.sylavel.mobile.events.newsfeed.SuccessfulRatePostEvent;
import com.squareup.otto.Bus;

import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class RatePostCallback extends ApiCallbackBase<RatePostResponse> {
	protected int postId;

	public RatePostCallback(Bus bus, int postId) {
		super(bus);
		this.postId = postId;
	}
	
	@Override
	public void success(RatePostResponse ratePostResponse, Response response) {
		postEvent(new SuccessfulRatePostEvent(ratePostResponse, postId));
	}

	@Override
	public void failure(RetrofitError error) {
		Timber.e(error.getCause(), "Error during post modifications: %s",
				error.getMessage());
		postEvent(new FailedRatePostEvent(postId, error));
	}
}
