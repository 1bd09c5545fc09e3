package com.sylavel.mobile.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sylavel.mobile.R;
import com.sylavel.mobile.api.models.posts.Category;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * This extends SelectCategoryAdapter in order to present the categories
 * in clickable checkboxes, so that more than one category can be
 * selected, up to a maximum number.
 */
public class SelectCategoriesAdapter extends SelectCategoryAdapter {

    // instance variable
    private Set<Category> selectedCategories;
    private int maxNumberOfSelections;

    /**
     * {@inheritDoc}
     * @param categories The passed categories
     * @param currentlySelectedCategories The categories that are initially
     *                                    selected; it is updated on selection
     * @param maxNumberOfSelections The maximum number of categories
     *                              that may be selected
     */
    public SelectCategoriesAdapter(
            Context context,
            List<Category> categories,
            Set<Category> currentlySelectedCategories,
            int maxNumberOfSelections) {
        super(context, categories);
        // The caller's set is kept and changed in place. getSelected returns this same set, not a
        // copy.
        this.selectedCategories = currentlySelectedCategories;
        this.maxNumberOfSelections = maxNumberOfSelections;

        initCategories();
    }

    @Override
    public View getView(
            int position,
            View mRowView,
            ViewGroup parent) {

        if (null == mRowView) {
            mRowView = layoutInflater
                    .inflate(R.layout.list_item_category_checkbox, parent, false);
        }

        Category category = displayCategories.get(position);

        boolean isChecked = selectedCategories.contains(category);
        // Once the maximum is reached, unchecked rows are greyed and made unclickable. Checked
        // rows stay clickable so they can be unselected. Example: with a maximum of 3 and 3
        // selected, only those 3 rows respond.
        boolean haveMaxSelectedCategories =
                selectedCategories.size() >= maxNumberOfSelections;

        CheckBox mCheckBox = (CheckBox)mRowView.findViewById(R.id.check_box);
        mCheckBox.setChecked(isChecked);

        int color_id =
                (haveMaxSelectedCategories &&
                !isChecked ?
                R.color.sylavel_submarine:R.color.black);

        TextView mTextView = (TextView) mRowView.findViewById(R.id.text);
        mTextView.setText(category.getName());
        mTextView.setTextColor(context.getResources().getColor(color_id));

        int backgroundColor =
                isChecked ? R.color.sylavel_link_water : R.color.white;
            mRowView.setBackgroundColor(
                    context.getResources().getColor(backgroundColor));

        mRowView.setTag(category);
        mRowView.setOnClickListener(listItemClickListener);
        mRowView.setClickable(isChecked || !haveMaxSelectedCategories);

        return mRowView;
    }

    /**
     * On a click on a checkbox put its category into
     * {@code selectedCategories}. If the category is already
     * selected, therefore the click will unselect the category
     * such that it will be removed from {@code selectedCategories}.
     */
    View.OnClickListener listItemClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox mCheckBox =
                            (CheckBox)v.findViewById(R.id.check_box);
                    Category category = (Category)v.getTag();

                    // Rows lacking a category tag or a checkbox are ignored.
                    if (category != null &&
                            mCheckBox != null) {
                        // The decision uses the checkbox state from the last bind: an unchecked
                        // row adds its category and a checked row removes it. notifyDataSetChanged
                        // then rebinds, so checkboxes, colours and clickability follow the new
                        // set.
                        if (!mCheckBox.isChecked()) {
                            selectedCategories.add(category);
                        } else {
                            selectedCategories.remove(category);
                        }
                        notifyDataSetChanged();
                    }

                }
            };

    /**
     * This method returns the selected categories of the variable
     * {@code selectedCategories}.
     *
     * @return The selected categories in the object selectedCategories
     */
    public Collection<Category> getSelected(){
        // The live set is returned, so later clicks keep changing what the caller holds.
        return selectedCategories;
    }
}
