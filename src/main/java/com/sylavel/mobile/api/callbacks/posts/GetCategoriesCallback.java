/*
 * Delivers the category list fetched from the server as SuccessfulGetCategoriesEvent, or logs the
 * failure and posts FailedGetCategoriesEvent with the RetrofitError. No state is kept, so an
 * instance needs only the bus.
 */
package com.sylavel.mobile.api.callbacks.posts;

import com.sylavel.mobile.api.callbacks.ApiCallbackBase;
import com.sylavel.mobile.api.models.posts.Category;
import com.sylavel.mobile.events.categories.FailedGetCategoriesEvent;
import com.sylavel.mobile.events.categories.SuccessfulGetCategoriesEvent;
import com.squareup.otto.Bus;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class GetCategoriesCallback extends ApiCallbackBase<ArrayList<Category>>
{
    public GetCategoriesCallback(Bus bus)
    {
        super(bus);
    }

    @Override
    public void success(ArrayList<Category> categories, Response response)
    {
        // The list is forwarded as received, and an empty list still counts as success.
        postEvent(new SuccessfulGetCategoriesEvent(categories));
    }

    @Override
    public void failure(RetrofitError error)
    {
        Timber.e(error.getCause(), "Error during login: %s", error.getMessage());

        postEvent(new FailedGetCategoriesEvent(error));
    }
}
