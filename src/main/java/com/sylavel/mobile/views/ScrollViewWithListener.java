package com.sylavel.mobile.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The post detail scroll view.
 */
public class ScrollViewWithListener extends ScrollView {
    public ScrollViewWithListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Smoothly scrolls to the end of the content; the scroll is clamped to the content's height.
     */
    public void scrollToBottom() {
        smoothScrollTo(0, getChildAt(0).getBottom());
    }
}
