/*
 * Keeps a comment id next to the post id given to the SuccessfulModifyPostEvent constructor; both
 * are set once here.
 */
package com.sylavel.mobile.events.comments;

import com.sylavel.mobile.events.newsfeed.SuccessfulModifyPostEvent;

public class SuccessfulReportCommentEvent extends SuccessfulModifyPostEvent {

	private int commentId;

	public SuccessfulReportCommentEvent(int postId, int commentId) {
        super(postId);

		this.commentId = commentId;
	}
}
