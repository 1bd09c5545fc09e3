/*
 * Reports an attachment upload. The untyped response object is forwarded as is in
 * SuccessfulPostAttachmentEvent, and a failure is logged with its cause and sent as
 * FailedPostAttachmentEvent. Subscribers must cast the forwarded object themselves.
 */
package com.sylavel.mobile.api.callbacks.posts;

import com.sylavel.mobile.api.callbacks.ApiCallbackBase;
import com.sylavel.mobile.events.posts.FailedPostAttachmentEvent;
import com.sylavel.mobile.events.posts.SuccessfulPostAttachmentEvent;
import com.squareup.otto.Bus;

import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class PostAttachmentCallback extends ApiCallbackBase<Object>
{
    public PostAttachmentCallback(Bus bus)
    {
        super(bus);
    }

    @Override
    public void success(Object obj, Response response)
    {
        postEvent(new SuccessfulPostAttachmentEvent(obj));
    }

    @Override
    public void failure(RetrofitError error)
    {
        Timber.e(error.getCause(), "Error during post attachment: %s", error.getMessage());

        postEvent(new FailedPostAttachmentEvent(error));
    }
}
