/*
 * Reports publishing a post. Success posts SuccessfulPublishPostEvent with no payload, since the
 * response body is ignored. Failure logs the error and posts FailedPublishPostEvent carrying the
 * RetrofitError.
 */
package com.sylavel.mobile.api.callbacks.posts;

import com.sylavel.mobile.api.callbacks.ApiCallbackBase;
import com.sylavel.mobile.events.posts.FailedPublishPostEvent;
import com.sylavel.mobile.events.posts.SuccessfulPublishPostEvent;
import com.squareup.otto.Bus;

import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class PublishPostCallback extends ApiCallbackBase<Object>
{
    public PublishPostCallback(Bus bus)
    {
        super(bus);
    }

    @Override
    public void success(Object obj, Response response)
    {
        postEvent(new SuccessfulPublishPostEvent());
    }

    @Override
    public void failure(RetrofitError error)
    {
        Timber.e(error.getCause(), "Error during login: %s", error.getMessage());

        postEvent(new FailedPublishPostEvent(error));
    }
}
