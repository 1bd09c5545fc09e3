/*
 * Unfollow counterpart of SuccessfulFollowCategoryEvent, with no state beyond the inherited
 * category id.
 */
package com.sylavel.mobile.events.interests;

public class SuccessfulUnfollowCategoryEvent extends SuccessfulModifyCategoryEvent {
    public SuccessfulUnfollowCategoryEvent(int categoryId) {
        super(categoryId);
    }
}
