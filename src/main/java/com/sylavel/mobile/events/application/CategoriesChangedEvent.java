/*
 * Carries a category list stored by reference, so any change made to it through the getter is seen
 * by every holder.
 */
package com.sylavel.mobile.events.application;

import com.sylavel.mobile.api.models.posts.Category;

import java.util.List;

public class CategoriesChangedEvent {

    private List<Category> categories;

    public CategoriesChangedEvent(List<Category> categories) {
        this.categories = categories;
    }

    public List<Category> getCategories() {
        return categories;
    }
}
