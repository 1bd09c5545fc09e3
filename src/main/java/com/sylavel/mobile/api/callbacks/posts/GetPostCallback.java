/*
 * Delivers a fetched Post as SuccessfulGetPostEvent, or logs and posts FailedGetPostEvent with the
 * requested post id. The constructor keeps both ids because success needs the comment id and
 * failure needs the post id, and the response supplies neither.
 */
package com.sylavel.mobile.api.callbacks.posts;

import com.sylavel.mobile.api.callbacks.ApiCallbackBase;
import com.sylavel.mobile.api.models.posts.Post;
import com.sylavel.mobile.events.posts.FailedGetPostEvent;
import com.sylavel.mobile.events.posts.SuccessfulGetPostEvent;
import com.squareup.otto.Bus;

import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class GetPostCallback extends ApiCallbackBase<Post>
{
    private int postId;

    /**
     * Boxed so it can be null, and passed through unchanged to the success event.
     */
    private Integer commentId;

    public GetPostCallback(Bus bus, int postId, Integer commentId)
    {
        super(bus);

        this.postId = postId;
        this.commentId = commentId;
    }

    @Override
    public void success(Post post, Response response)
    {
        postEvent(new SuccessfulGetPostEvent(post, commentId));
    }

    @Override
    public void failure(RetrofitError error)
    {
        Timber.e(error.getCause(), "Error during login: %s", error.getMessage());

        postEvent(new FailedGetPostEvent(postId, error));
    }
}
