package com.sylavel.mobile.views;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches a layout for the soft keyboard: it is taken as open while the window's visible frame
 * ends well above the bottom of the activity's decor view. Listeners hear only state changes.
 */
public class SoftKeyboardStateWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    /**
     * Smaller height differences are system bars, not a keyboard.
     */
    private static final int MIN_KEYBOARD_HEIGHT_DP = 100;

    private final List<SoftKeyboardStateListener> listeners = new ArrayList<>();
    private final View rootLayout;
    private final Activity activity;
    private boolean isSoftKeyboardOpened;

    public SoftKeyboardStateWatcher(View rootLayout, Activity activity) {
        this.rootLayout = rootLayout;
        this.activity = activity;
        // The view may not be attached yet; its observer is merged into the window's on attach.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visibleFrame = new Rect();
        rootLayout.getWindowVisibleDisplayFrame(visibleFrame);
        int heightDifference = activity.getWindow().getDecorView().getHeight() - visibleFrame.bottom;
        boolean opened = heightDifference
                > MIN_KEYBOARD_HEIGHT_DP * activity.getResources().getDisplayMetrics().density;

        if (opened != isSoftKeyboardOpened) {
            isSoftKeyboardOpened = opened;
            for (SoftKeyboardStateListener listener : listeners) {
                if (opened) {
                    listener.onSoftKeyboardOpened(heightDifference);
                } else {
                    listener.onSoftKeyboardClosed();
                }
            }
        }
    }

    public boolean isSoftKeyboardOpened() {
        return isSoftKeyboardOpened;
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }
}
