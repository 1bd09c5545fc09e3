/*
 * Carries the fetched categories. getCategoriesResponse returns the very ArrayList passed in, so
 * its contents are shared with the sender.
 */
package com.sylavel.mobile.events.categories;

import com.sylavel.mobile.api.models.posts.Category;

import java.util.ArrayList;

public class SuccessfulGetCategoriesEvent {

    private final ArrayList<Category> categories;

    public SuccessfulGetCategoriesEvent(ArrayList<Category> categories) {
        this.categories = categories;
    }

    public ArrayList<Category> getCategoriesResponse() {
        return categories;
    }
}
