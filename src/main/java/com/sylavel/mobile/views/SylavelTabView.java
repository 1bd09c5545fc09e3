/*
 * A tab bar with one icon tab per entry in SylavelConstants.TAB_ICONS, kept in step with a
 * ViewPager in both directions. Each tab's tag is its index: a click sends that index to the
 * pager, and onPageSelected marks the matching tab selected. setViewPager must be called before
 * any tab is clicked. Selection follows swipes only if this view is registered on the pager as a
 * page change listener. The first tab starts selected.
 */
package com.sylavel.mobile.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sylavel.mobile.R;
import com.sylavel.mobile.constants.SylavelConstants;

import java.util.Objects;

public class SylavelTabView extends LinearLayout implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private View.OnClickListener tabClickListener;
    private LinearLayout tabLayout;

    public SylavelTabView(Context context) {
        super(context);
        init();
    }

    public SylavelTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SylavelTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.sylavel_tab_view, this);
        tabLayout = (LinearLayout) findViewById(R.id.tab_layout);
        tabClickListener = new TabOnClickListener();
        for (int i = 0; i < SylavelConstants.TAB_ICONS.length; i++) {
            addTab(i, SylavelConstants.TAB_ICONS[i]);
        }
        setCurrentItem(0);
    }

    public void setViewPager(@NonNull ViewPager viewPager) {
        this.viewPager = Objects.requireNonNull(viewPager);
    }

    private void addTab(int index, int iconId) {
        RelativeLayout tabWrapper = (RelativeLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.sylavel_tab, null);
        tabWrapper.setFocusable(true);
        tabWrapper.setOnClickListener(tabClickListener);
        tabWrapper.setTag(index);
        ImageView icon = ((ImageView) tabWrapper.findViewById(R.id.icon));
        icon.setImageResource(iconId);
        // Weight 1 on every tab splits the row evenly between them.
        tabLayout.addView(tabWrapper, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * Selects only the tab at currentItem; an index outside the tab range leaves every tab
     * unselected.
     */
    public void setCurrentItem(int currentItem) {
        int childCount = tabLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = tabLayout.getChildAt(i);
            view.setSelected(i == currentItem);
        }
    }

    /**
     * Only page selection matters here, so the scroll callbacks are empty.
     */
    @Override
        public void onPageScrolled(int i, float v, int i2) {
        }

        @Override
        public void onPageSelected(int i) {
            setCurrentItem(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }

    class TabOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The tag set in addTab is an Integer, which is unboxed back to the page index.
            int index = (int) v.getTag();
            viewPager.setCurrentItem(index);
        }
    }
}
