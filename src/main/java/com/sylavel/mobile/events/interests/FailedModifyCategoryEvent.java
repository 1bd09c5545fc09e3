/*
 * Base for category follow and unfollow failures. It holds the category id and error as final
 * fields, so a receiver knows which category failed and why.
 */
package com.sylavel.mobile.events.interests;

import retrofit.RetrofitError;

public class FailedModifyCategoryEvent {

    private final int categoryId;
    private final RetrofitError error;

    public FailedModifyCategoryEvent(int categoryId, RetrofitError error) {
        this.categoryId = categoryId;
        this.error = error;
    }

    public RetrofitError getError() {
        return error;
    }

    public int getCategoryId() {
        return categoryId;
    }
}
