/*
 * Has the same shape as the mark-as-helpful failure: the base class keeps the post id and error,
 * and this adds the comment id.
 */
package com.sylavel.mobile.events.comments;

import com.sylavel.mobile.events.newsfeed.FailedModifyPostEvent;

import retrofit.RetrofitError;

public class FailedReportCommentEvent extends FailedModifyPostEvent {

	private int commentId;

	public FailedReportCommentEvent(int postId, int commentId, RetrofitError error) {
        super(postId, error);
        this.commentId = commentId;
	}

	public int getCommentId() {
		return commentId;
	}
}
