/*
 * Handles adding a comment to a post. The post id given at construction is echoed in both outcome
 * events, so subscribers can match the reply to its post without reading the returned comment.
 */
package com.sylavel.mobile.api.callbacks.comments;

import com.sylavel.mobile.api.callbacks.ApiCallbackBase;
import com.sylavel.mobile.api.models.comments.Comment;
import com.sylavel.mobile.events.comments.FailedAddCommentEvent;
import com.sylavel.mobile.events.comments.SuccessfulAddCommentEvent;
import com.squareup.otto.Bus;

import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class AddCommentCallback extends ApiCallbackBase<Comment> {
	protected int postId;
	
	public AddCommentCallback(Bus bus, int postId) {
		super(bus);
		this.postId = postId;
	}
	
	@Override
	public void success(Comment comment, Response response) {
		// The created Comment, as parsed from the reply body, travels with the post id.
		postEvent(new SuccessfulAddCommentEvent(postId, comment));
	}

	@Override
	public void failure(RetrofitError error) {
		Timber.e(error.getCause(), "Error during post modifications: %s",
				error.getMessage());
		postEvent(new FailedAddCommentEvent(postId, error));
	}
}
