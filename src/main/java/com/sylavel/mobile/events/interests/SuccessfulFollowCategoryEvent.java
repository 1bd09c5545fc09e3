/*
 * Marks a successful follow by its type alone; SuccessfulModifyCategoryEvent keeps the category
 * id.
 */
package com.sylavel.mobile.events.interests;

public class SuccessfulFollowCategoryEvent extends SuccessfulModifyCategoryEvent {
    public SuccessfulFollowCategoryEvent(int categoryId) {
        super(categoryId);
    }
}
