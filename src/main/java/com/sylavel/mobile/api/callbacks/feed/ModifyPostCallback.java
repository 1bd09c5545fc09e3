/*
 * Generic handler for requests that change a post and whose reply body is not used; it posts
 * events keyed by the post id. Subclasses that need their own events override both methods and
 * read postId directly.
 */
package com.sylavel.mobile.api.callbacks.feed;

import com.sylavel.mobile.api.callbacks.ApiCallbackBase;
import com.sylavel.mobile.events.newsfeed.FailedModifyPostEvent;
import com.sylavel.mobile.events.newsfeed.SuccessfulModifyPostEvent;
import com.squareup.otto.Bus;

import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class ModifyPostCallback extends ApiCallbackBase<Object> {
	/**
	 * Protected so subclasses can put the id into their own events.
	 */
	protected int postId;
	
	public ModifyPostCallback(Bus bus, int postId) {
		super(bus);
		this.postId = postId;
	}
	
	@Override
	public void success(Object object, Response response) {
		postEvent(new SuccessfulModifyPostEvent(postId));
	}

	@Override
	public void failure(RetrofitError error) {
		Timber.e(error.getCause(), "Error during post modifications: %s",
				error.getMessage());
		postEvent(new FailedModifyPostEvent(postId, error));
	}
}
