package com.sylavel.mobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylavel.mobile.R;
import com.sylavel.mobile.api.models.posts.Category;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Shows two section headers in form of "Clinical" and "Non-clinical" in list.
 * Meant for selecting a category, not for selecting multiple categories.
 */
public class SelectCategoryAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    protected Context context;
    protected final List<Category> allCategories;
    protected List<Category> displayCategories;
    protected final LayoutInflater layoutInflater;
    /**
     * The index of the last element in the clinical category subsection.
     */
    protected volatile int endOfClinicalCategory;

    public SelectCategoryAdapter(Context context, List<Category> allCategories) {
        this.allCategories = allCategories;
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // initCategories runs before any subclass constructor body, so overrides of
        // getDisplayCategories must not rely on subclass fields.
        initCategories();
    }

    /**
     * Sorts the categories into the all-items list and initializes the last element
     * of the clinical category section.
     *
     * @return the sorted list
     */
    protected List<Category> initCategories() {
        // Each group keeps the input order of allCategories; only the clinical/non-clinical split
        // changes the order.
        List<Category> clinicalCategories = new ArrayList<Category>();
        List<Category> nonclinicalCategories = new ArrayList<Category>();

        for (int i = 0; i < allCategories.size(); i++) {
            if (allCategories.get(i).isClinical()) {
                clinicalCategories.add(allCategories.get(i));
            } else {
                nonclinicalCategories.add(allCategories.get(i));
            }
        }

        displayCategories = getDisplayCategories(clinicalCategories, nonclinicalCategories);
        return displayCategories;
    }

    public List<Category> getDisplayCategories(List<Category> clinicalCategories,
                                               List<Category> nonclinicalCategories) {
        // This is -1 when there are no clinical categories, so every position counts as
        // non-clinical. With 3 clinical and 2 non-clinical it is 2: positions 0–2 are clinical and
        // 3–4 are non-clinical.
        endOfClinicalCategory = clinicalCategories.size() - 1;
        // Clinical categories must come first, because the header checks compare positions against
        // endOfClinicalCategory.
        List<Category> allCategories = new ArrayList<Category>(clinicalCategories);

        allCategories.addAll(nonclinicalCategories);

        return allCategories;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.list_item_category_header, parent, false);
        }

        // Recycled header views are relabelled on every call, so a reused view never keeps the
        // other section's title.
        String headerText = position <= endOfClinicalCategory ? context.getString(R.string.clinical)
                : context.getString(R.string.non_clinical);
        TextView categoryHeader = (TextView) convertView.findViewById(R.id.text);

        categoryHeader.setText(headerText);

        return convertView;
    }

    @Override
    public long getHeaderId(int i) {
        // The non-clinical id is endOfClinicalCategory + 1, for example 3 when clinical ends at
        // index 2. It is 0 only when no clinical rows exist, so the two ids never collide in one
        // list.
        // Non-clinical section id must differ from the clinical one
        return i > endOfClinicalCategory ? endOfClinicalCategory + 1 : 0;
    }

    @Override
    public int getCount() {
        return displayCategories.size();
    }

    @Override
    public Object getItem(int i) {
        return displayCategories.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are category ids, so they stay stable however the list is ordered.
        return displayCategories.get(i).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.list_item_select, parent, false);
        }

        Category category = displayCategories.get(position);
        final TextView textView = (TextView) convertView.findViewById(R.id.title);

        textView.setText(category.getName());
        // Store the category object in the view
        convertView.setTag(category);

        return convertView;
    }

}
