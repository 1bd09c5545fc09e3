/*
 * Unfollow counterpart of FailedFollowCategoryEvent; the category id and error live in
 * FailedModifyCategoryEvent.
 */
package com.sylavel.mobile.events.interests;

import retrofit.RetrofitError;

public class FailedUnfollowCategoryEvent extends FailedModifyCategoryEvent {
    public FailedUnfollowCategoryEvent(int categoryId, RetrofitError error) {
        super(categoryId, error);
    }
}
