/*
 * Reports the result of an unfollow-category request as a bus event, success or failure. It uses
 * the category id kept at construction because the untyped response body is not read.
 */
package com.sylavel.mobile.api.callbacks.interests;

import com.sylavel.mobile.api.callbacks.ApiCallbackBase;
import com.sylavel.mobile.events.interests.FailedUnfollowCategoryEvent;
import com.sylavel.mobile.events.interests.SuccessfulUnfollowCategoryEvent;
import com.squareup.otto.Bus;

import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class UnfollowCategoryCallback extends ApiCallbackBase<Object>
{
    protected int categoryId;

    public UnfollowCategoryCallback(Bus bus, int categoryId)
    {
        super(bus);

        this.categoryId = categoryId;
    }

    @Override
    public void success(Object obj, Response response)
    {
        postEvent(new SuccessfulUnfollowCategoryEvent(categoryId));
    }

    @Override
    public void failure(RetrofitError error)
    {
        // The error's cause is passed as the throwable so Timber records its stack trace. The
        // failed event also carries the whole RetrofitError for subscribers.
        Timber.e(error.getCause(), "Error during category modifications: %s", error.getMessage());

        postEvent(new FailedUnfollowCategoryEvent(categoryId, error));
    }
}
