/*
 * Handles fetching the comments of one post, identified by the id stored at construction. The
 * parsed list and that id go into a success event. A failure is logged and then posted with the id
 * and the RetrofitError.
 */
package com.sylavel.mobile.api.callbacks.comments;

import com.sylavel.mobile.api.callbacks.ApiCallbackBase;
import com.sylavel.mobile.api.models.comments.Comment;
import com.sylavel.mobile.events.comments.FailedGetCommentsEvent;
import com.sylavel.mobile.events.comments.SuccessfulGetCommentsEvent;
import com.squareup.otto.Bus;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class GetCommentsCallback extends ApiCallbackBase<ArrayList<Comment>> {
	protected int postId;

	public GetCommentsCallback(Bus bus, int postId) {
		super(bus);
		this.postId = postId;
	}

	@Override
	public void success(ArrayList<Comment> comments, Response response) {
		// The list is handed on as received, without copying or filtering.
		postEvent(new SuccessfulGetCommentsEvent(postId, comments));
	}

	@Override
	public void failure(RetrofitError error) {
		Timber.e(error.getCause(), "Error during login: %s", error.getMessage());
		postEvent(new FailedGetCommentsEvent(postId, error));
	}
}
