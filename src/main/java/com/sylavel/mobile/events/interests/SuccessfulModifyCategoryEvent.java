/*
 * Base for successful follow and unfollow events. It holds only the affected category id as a
 * final int, which getCategoryId returns.
 */
package com.sylavel.mobile.events.interests;

public class SuccessfulModifyCategoryEvent {

    private final int categoryId;

    public SuccessfulModifyCategoryEvent(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getCategoryId() {
        return categoryId;
    }
}
