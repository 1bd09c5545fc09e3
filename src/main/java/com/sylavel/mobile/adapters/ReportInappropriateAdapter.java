/*
 * Shows report reasons as list rows in three layouts chosen by position: checkbox rows, a blank
 * row at position 3 and a plain text row at position 4. It relies on the labels, selected index
 * and inflater kept by ReportPostAdapter.
 */
package com.sylavel.mobile.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sylavel.mobile.R;

/**
 * This extends ReportPostAdapter in order to show items in the
 * activity for reporting an inappropriate post.
 *
 */
public class ReportInappropriateAdapter extends ReportPostAdapter {

    public ReportInappropriateAdapter(
            Context context,
            String[] values,
            int selectedIndex) {
        super(context, values, selectedIndex);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions other than 3 and 4 stay type 0, so positions 0, 1, 2 and any beyond 4 are all
        // checkbox rows.
        int viewType = 0;
        if(position == 0) {
            viewType = 0;
        } else if (position == 3) {
            viewType = 1;
        } else if (position == 4) {
            viewType = 2;
        }
        return viewType;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(
            int position,
            View convertView,
            ViewGroup parent) {

        int viewType = getItemViewType(position);
        int listItemLayout;
        switch (viewType) {
            case 0:
            default:
                listItemLayout = R.layout.list_item_checkbox_only;
                break;
            case 1:
                listItemLayout = R.layout.list_item_blank;
                break;
            case 2:
                listItemLayout = R.layout.list_item_select;
                break;
        }

        // The list hands back only rows of the same view type, so just a new row needs inflating.
        if (convertView == null) {
            convertView = layoutInflater.inflate(listItemLayout, parent, false);
        }

        // A checkbox row is checked only when its position equals selectedIndex; the type 1 row is
        // left unbound and its label is not shown.
        if (viewType == 0) {
            CheckBox checkBoxView = (CheckBox)convertView.findViewById(R.id.check_box);
            checkBoxView.setText(values[position]);
            checkBoxView.setChecked(position == selectedIndex);
        } else if (viewType == 2) {
            TextView textView = (TextView)convertView.findViewById(R.id.title);
            textView.setText(values[position]);
        }
        return convertView;
    }
}
