/*
 * Narrows category selection to clinical categories, shown under one shared header. Overriding
 * getDisplayCategories drops the non-clinical list, and a constant header id groups every
 * remaining row under the single header that getHeaderView inflates.
 */
package com.sylavel.mobile.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sylavel.mobile.R;
import com.sylavel.mobile.api.models.posts.Category;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Shows clinical categories only and allows to select a certain maximum number of
 * categories.
 */
public class SelectClinicalCategoriesAdapter extends SelectCategoriesAdapter {

    public SelectClinicalCategoriesAdapter(Context context, List<Category> allCategories,
                                           Set<Category> selectedCategories, int maxNumberOfSelections) {
        super(context, allCategories, selectedCategories, maxNumberOfSelections);
    }

    /**
     * Copies the clinical list into a new list, so later changes to the displayed list do not
     * touch the caller's list.
     */
    @Override
    public List<Category> getDisplayCategories(List<Category> clinicalCategories,
                                               List<Category> nonclinicalCategories) {
        // Only return clinical categories.
        return new ArrayList<Category>(clinicalCategories);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.view_create_patient_case_category_header, parent, false);
        }

        // No text is set for the position, because every row shares this one header.
        return convertView;
    }

    @Override
    public long getHeaderId(int i) {
        // Every row gets id 0, so the sticky list draws a single header for the whole list.
        return 0;
    }

}
