/*
 * Adds nothing to FailedModifyCategoryEvent; only the type separates a follow failure from an
 * unfollow failure.
 */
package com.sylavel.mobile.events.interests;

import retrofit.RetrofitError;

public class FailedFollowCategoryEvent extends FailedModifyCategoryEvent {
    public FailedFollowCategoryEvent(int categoryId, RetrofitError error) {
        super(categoryId, error);
    }
}
