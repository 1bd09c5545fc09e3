/*
 * Lists the settings_and_policies_menu strings as navigation drawer rows, giving the last row its
 * own layout and filling its text with the app's version. getItemViewType marks that row, and
 * getView uses the mark both to pick the layout and to decide whether to format the title, while
 * getViewTypeCount keeps recycled rows of the two layouts apart.
 */
package com.sylavel.mobile.adapters;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylavel.mobile.R;

/**
 * This extends BaseAdapter in order to show items in the NavigationDrawer.
 *
 */
public class NavDrawerListAdapter extends BaseAdapter {

    // instance variables
    private LayoutInflater mInflater;
    /**
     * Loaded once in the constructor; its order sets the row positions, and the last entry is a
     * format string for the version row.
     */
    private String[] navDrawerItems;

    /**
     * Creates a new NavDrawerListAdapter which loads the settings and
     * policies menu titles into the variable navDrawerItems.
     *
     * @param context The application context which is needed for
     *                finding the settings and policies menu list and
     *                presenting it in the UI
     */
    public NavDrawerListAdapter(Context context) {
        this.mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.navDrawerItems = context.getResources()
                .getStringArray(R.array.settings_and_policies_menu);
    }

    @Override
    public int getCount() {
        return navDrawerItems.length;
    }

    @Override
    public Object getItem(int position) {
        return navDrawerItems[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position gets type 1, e.g. with 6 labels only position 5; an empty array
        // gives -1, which no position matches.
        return position == (navDrawerItems.length - 1) ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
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
                listItemLayout = R.layout.list_item_drawer;
                break;
            case 1:
                listItemLayout = R.layout.list_item_drawer_version;
                break;
        }

        // A recycled convertView is kept as it is, so it must already have the chosen layout; the
        // two declared view types keep the version layout out of other rows.
        if (convertView == null) {
            convertView = mInflater.inflate(listItemLayout, null);
        }

        TextView txtTitle = (TextView) convertView.findViewById(R.id.title);

        String title = navDrawerItems[position];
        if (viewType == 1) {
            try {
                Context context = mInflater.getContext();
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(
                        context.getPackageName(),
                        0);
                // The version label receives versionName and versionCode as its two format
                // arguments.
                title = String.format(title,
                        pInfo.versionName,
                        pInfo.versionCode);
            } catch (PackageManager.NameNotFoundException nnfe) {
                // If the package lookup fails, the version row shows empty text rather than the
                // unformatted label.
                title = "";
            }
        }

        txtTitle.setText(title);

        return convertView;
    }

}
