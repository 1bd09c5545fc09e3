/*
 * Wraps the RetrofitError of a failed category fetch in a final field, which getError returns.
 */
package com.sylavel.mobile.events.categories;

import retrofit.RetrofitError;

public class FailedGetCategoriesEvent {

    private final RetrofitError error;

    public FailedGetCategoriesEvent(RetrofitError error) {
        this.error = error;
    }

    public RetrofitError getError() {
        return error;
    }
}
