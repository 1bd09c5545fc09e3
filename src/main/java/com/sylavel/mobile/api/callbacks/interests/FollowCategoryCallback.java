/*
 * Reports the result of a follow-category request as a bus event. On success it posts
 * SuccessfulFollowCategoryEvent, and on failure it logs the error and posts
 * FailedFollowCategoryEvent. Both events carry the category id stored at construction, because the
 * untyped response body is never read and so cannot say which category was affected.
 */
package com.sylavel.mobile.api.callbacks.interests;

import com.sylavel.mobile.api.callbacks.ApiCallbackBase;
import com.sylavel.mobile.events.interests.FailedFollowCategoryEvent;
import com.sylavel.mobile.events.interests.SuccessfulFollowCategoryEvent;
import com.squareup.otto.Bus;

import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class FollowCategoryCallback extends ApiCallbackBase<Object>
{
    protected int categoryId;

    public FollowCategoryCallback(Bus bus, int categoryId)
    {
        super(bus);

        this.categoryId = categoryId;
    }

    @Override
    public void success(Object obj, Response response)
    {
        postEvent(new SuccessfulFollowCategoryEvent(categoryId));
    }

    @Override
    public void failure(RetrofitError error)
    {
        Timber.e(error.getCause(), "Error during category modifications: %s", error.getMessage());

        postEvent(new FailedFollowCategoryEvent(categoryId, error));
    }
}
