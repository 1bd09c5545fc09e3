/*
 * Handles marking a comment helpful, reusing ModifyPostCallback only for its bus and post id. Both
 * handlers are overridden, so the generic modify-post events are never posted. The events here
 * carry the post id and the comment id together, letting subscribers find the exact comment.
 */
package com.sylavel.mobile.api.callbacks.comments;

import com.sylavel.mobile.api.callbacks.feed.ModifyPostCallback;
import com.sylavel.mobile.events.comments.FailedMarkAsHelpfulCommentEvent;
import com.sylavel.mobile.events.comments.SuccessfulMarkAsHelpfulCommentEvent;
import com.squareup.otto.Bus;

import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class MarkCommentAsHelpfulCallback extends ModifyPostCallback {
	private int commentId;

	public MarkCommentAsHelpfulCallback(Bus bus, int postId, int commentId) {
		super(bus, postId);
		this.commentId = commentId;
	}
	
	@Override
	public void success(Object object, Response response) {
		postEvent(new SuccessfulMarkAsHelpfulCommentEvent(postId, commentId));
	}
	
	@Override
	public void failure(RetrofitError error) {
		Timber.e(error.getCause(), "Error during post modifications: %s",
				error.getMessage());
		postEvent(new FailedMarkAsHelpfulCommentEvent(postId, commentId, error));
	}
}
