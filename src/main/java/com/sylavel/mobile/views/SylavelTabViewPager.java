package com.sylavel.mobile.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The main screen's tab pager. Adds no behavior; the constructor allows XML inflation.
 */
public class SylavelTabViewPager extends ViewPager {
    public SylavelTabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
