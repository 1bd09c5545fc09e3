/*
 * Posts the outcome of creating a post. The Post returned by the server goes out in
 * SuccessfulCreatePostEvent; on failure the error is logged with its cause and sent in
 * FailedCreatePostEvent. No request state is kept, so the failure event carries only the error.
 */
package com.sylavel.mobile.api.callbacks.posts;

import com.sylavel.mobile.api.callbacks.ApiCallbackBase;
import com.sylavel.mobile.api.models.posts.Post;
import com.sylavel.mobile.events.posts.FailedCreatePostEvent;
import com.sylavel.mobile.events.posts.SuccessfulCreatePostEvent;
import com.squareup.otto.Bus;

import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class CreatePostCallback extends ApiCallbackBase<Post>
{
    public CreatePostCallback(Bus bus)
    {
        super(bus);
    }

    @Override
    public void success(Post post, Response response) {
        postEvent(new SuccessfulCreatePostEvent(post));
    }

    @Override
    public void failure(RetrofitError error) {
        Timber.e(error.getCause(), "Error during post create: %s", error.getMessage());

        postEvent(new FailedCreatePostEvent(error));
    }
}
