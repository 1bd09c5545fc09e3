/*
 * Adds detection of fast vertical swipes to a ViewPager and leaves horizontal paging to it. On
 * down, onInterceptTouchEvent records where the gesture starts. Each move is fed to a
 * VelocityTracker, and the latest vertical speed is kept. On up, the speed and distance travelled
 * are checked: a match calls the listener and returns true, and anything else goes on to
 * ViewPager. Once ViewPager intercepts a drag, later events go to its onTouchEvent, so only
 * gestures it has not taken reach the check on up.
 */
package com.sylavel.mobile.views;

import android.content.Context;
import android.support.v4.view.VelocityTrackerCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;

/**
 * This component is used to capture horizontal and vertical swipes
 */
public class ImageZoomViewPager extends ViewPager {

    /**
     * Thresholds for the check on up: more than 100 px vertically, less than 50 px sideways,
     * faster than 1000 px/s vertically. Example: 150 px down, 30 px across at 1400 px/s counts as
     * a swipe, but 150 px down with 60 px across does not.
     */
    private static final int SWIPE_MIN_DISTANCE_Y = 100;
    private static final int SWIPE_MAX_DISTANCE_X = 50;
    private static final int MIN_Y_VELOCITY = 1000;
    private float previousX;
    private float previousY;
    private float lastYVelocity;
    private VelocityTracker mVelocityTracker;
    private OnVerticalSwipeListener mOnVerticalSwipeListener;

    public interface OnVerticalSwipeListener {
        public void verticalSwipeDetected();
    }

    public ImageZoomViewPager(Context context) {
        super(context);
    }

    public ImageZoomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent touchEvent) {
        final int pointerIndex = touchEvent.getActionIndex();

        final int maskedAction = touchEvent.getActionMasked();

        final int pointerId = touchEvent.getPointerId(pointerIndex);

        switch (maskedAction) {
            case MotionEvent.ACTION_DOWN: {
                previousY = touchEvent.getY();
                previousX = touchEvent.getX();

                if (mVelocityTracker == null) {
                    mVelocityTracker = VelocityTracker.obtain();
                } else {
                    mVelocityTracker.clear();
                }
                mVelocityTracker.addMovement(touchEvent);


                break;
            }

            case MotionEvent.ACTION_MOVE:
                mVelocityTracker.addMovement(touchEvent);
                mVelocityTracker.computeCurrentVelocity(1000);

                // Velocity in pixels per second
                lastYVelocity = Math.abs(VelocityTrackerCompat.getYVelocity(mVelocityTracker, pointerId));
                break;
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.recycle();
                // The recycled tracker goes back to the pool; the next down obtains a new one.
                mVelocityTracker = null;
                break;

            case MotionEvent.ACTION_UP:
                float deltaX = Math.abs(touchEvent.getX() - previousX);
                float deltaY = Math.abs(touchEvent.getY() - previousY);
                
                if (lastYVelocity > MIN_Y_VELOCITY &&
                        (deltaY > SWIPE_MIN_DISTANCE_Y) &&
                        (deltaX < SWIPE_MAX_DISTANCE_X)) {
                    // setOnVerticalSwipeListener must be called before a swipe can happen.
                    // Returning true takes the rest of the gesture from the children.
                    mOnVerticalSwipeListener.verticalSwipeDetected();
                    return true;
                }

                break;
        }
        return super.onInterceptTouchEvent(touchEvent);
    }

    public void setOnVerticalSwipeListener(OnVerticalSwipeListener listener) {
        this.mOnVerticalSwipeListener = listener;
    }
}
