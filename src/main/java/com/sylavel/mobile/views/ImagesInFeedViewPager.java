/*
 * A ViewPager subclass with no changes; both constructors pass straight through, so it works from
 * code or XML.
 */
package com.sylavel.mobile.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class ImagesInFeedViewPager extends ViewPager {
    public ImagesInFeedViewPager(Context context) {
        super(context);
    }

    public ImagesInFeedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
