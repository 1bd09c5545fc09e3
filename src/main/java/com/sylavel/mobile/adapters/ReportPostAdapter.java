package com.sylavel.mobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import com.sylavel.mobile.R;

/**
 * This extends ArrayAdapter in order to show items in the activities
 * for reporting posts, which is displayed in clickable checkboxes.
 *
 */
public class ReportPostAdapter extends ArrayAdapter<String> {

    // instance variables
    protected final LayoutInflater layoutInflater;
    protected String[] values;
    /**
     * -1 means no item is checked.
     */
    protected int selectedIndex = -1;

    /**
     * Creates a new ReportPostAdapter which saves the given values
     * in its variable with the same name and does a call to the
     * superclass in order pass the given context and the given values
     * to a new ArrayAdapter.
     *
     * @param context The application context which is needed for
     *                the ReportPostAdapter and for the ArrayAdapter
     * @param values The labels for each item
     * @param selectedIndex The index of the initially checked item
     */
    public ReportPostAdapter(
            Context context,
            String[] values,
            int selectedIndex) {
        // The same array goes to ArrayAdapter so its count matches the labels indexed in getView.
        super(context, R.layout.list_item_checkbox_only, values);
        this.layoutInflater =
                (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.values = values;
        this.selectedIndex = selectedIndex;
    }

    /**
     * This does not refresh the list. Rows show the new index only after the next bind, such as
     * after notifyDataSetChanged.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    @Override
    public View getView(
            int position,
            View mRowView,
            ViewGroup parent) {

        if(null == mRowView) {
            mRowView = layoutInflater
                    .inflate(R.layout.list_item_checkbox_only, parent, false);
        }
        CheckBox mCheckBox = (CheckBox)mRowView.findViewById(R.id.check_box);
        mCheckBox.setText(values[position]);
        // Comparing against a single index keeps at most one box checked.
        mCheckBox.setChecked(position == selectedIndex);

        return mRowView;
    }
}
