package com.sylavel.mobile.utilities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavel.mobile.R;

/**
 * Static helpers for progress bar styling, fade animations, toasts, screen measurements and the
 * soft keyboard.
 */
public class ViewUtils {

    private static final long ANIMATION_DURATION_IN_MILLIS = 200;
    private static final int SHOW_TOAST_TOP_SPACE = 200;

    /**
     * Get the color for a progress bar based on its position
     */
    public static int getProgressBarColorID(int position) {

        int colorID;
        switch (position % 6) {
            case 0:
            default:
                colorID = R.color.sylavel_ucla_blue;
                break;
            case 1:
                colorID = R.color.sylavel_royal_purple;
                break;
            case 2:
                colorID = R.color.sylavel_jungle_green;
                break;
            case 3:
                colorID = R.color.sylavel_plum;
                break;
            case 4:
                colorID = R.color.sylavel_deep_sky_blue;
                break;
            case 5:
                colorID = R.color.sylavel_rich_electric_blue;
                break;
        }

        return colorID;
    }

    public static void setProgressBar(ProgressBar progressBar, int progressBackgroundStartColor, int progressBackgroundEndColor, int startCornerRadius,
                                   int progressStartColor, int progressEndColor, int progressColorValue, int progressCornerRadius,
                                   int progressDrawableStartColor, int progressDrawableEndColor, int progressDrawableValue, int progressDrawableCornerRadius) {

        GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;

        //Define the background
        GradientDrawable.Orientation bgOrientation = GradientDrawable.Orientation.TOP_BOTTOM;
        GradientDrawable progressBackground =
                new GradientDrawable(bgOrientation,
                        new int[]{progressBackgroundStartColor, progressBackgroundEndColor});
        progressBackground.setShape(GradientDrawable.RECTANGLE);
        progressBackground.setCornerRadius(startCornerRadius);
        // The background is clipped like the progress layers. Level 10000 is a ClipDrawable's full
        // level, so the whole track is always drawn.
        ClipDrawable progressBackgroundClip = new ClipDrawable(progressBackground, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        progressBackgroundClip.setLevel(10000);

        //Define the secondary progress
        GradientDrawable secondaryProgress = new GradientDrawable(orientation, new int[]{progressDrawableStartColor,
                progressDrawableEndColor});
        secondaryProgress.setShape(GradientDrawable.RECTANGLE);
        secondaryProgress.setCornerRadius(progressDrawableCornerRadius);
        ClipDrawable secondaryProgressClip = new ClipDrawable(secondaryProgress, Gravity.LEFT, ClipDrawable.HORIZONTAL);

        //Define the primary progress
        GradientDrawable primaryProgress = new GradientDrawable(orientation, new int[]{progressStartColor,
                progressEndColor});
        primaryProgress.setShape(GradientDrawable.RECTANGLE);
        primaryProgress.setCornerRadius(progressCornerRadius);
        ClipDrawable primaryProgressClip = new ClipDrawable(primaryProgress, Gravity.LEFT, ClipDrawable.HORIZONTAL);

        // Layer order sets the drawing order: the track first, then secondary progress, then
        // primary progress on top. The ids tell ProgressBar which layer to clip for each value.
        Drawable[] progressBarDrawables = new Drawable[3];
        progressBarDrawables[0] = progressBackgroundClip;
        progressBarDrawables[1] = secondaryProgressClip;
        progressBarDrawables[2] = primaryProgressClip;

        LayerDrawable progress = new LayerDrawable(progressBarDrawables);
        progress.setId(0, android.R.id.background);
        progress.setId(1, android.R.id.secondaryProgress);
        progress.setId(2, android.R.id.progress); //the current progress value

        // The new drawable has no bounds until the next layout. Copying the old bounds lets it
        // draw at the right size straight away.
        Rect bounds = progressBar.getProgressDrawable().getBounds();
        progressBar.setProgressDrawable(progress);
        progressBar.getProgressDrawable().setBounds(bounds);

        //Set a different value first so that the final value always updates the new drawable
        if (progressColorValue == 0) {
            progressBar.setProgress(1);
        } else {
            progressBar.setProgress(0);
        }

        progressBar.setProgress(progressColorValue);

        // Same trick as above for the secondary value: 0 and 1 are always different, so the final
        // call is never skipped as unchanged.
        if (progressDrawableValue == 0) {
            progressBar.setSecondaryProgress(1);
        } else {
            progressBar.setSecondaryProgress(0);
        }

        progressBar.setSecondaryProgress(progressDrawableValue);
        // Forces a redraw with the new layers even if neither value changed.
        progressBar.invalidate();
    }

    /**
     * Fade a view into or out of visibility.
     * @param view the view to animate the visibility
     * @param visibility the visibility of the view (View.GONE, View.VISIBILE, View.INVISIBILE)
     */
    public static void animateViewVisibility(View view, final int visibility) {
        animateViewVisibility(view, visibility, ANIMATION_DURATION_IN_MILLIS);
    }

    /**
     * Animate the visibility of a view into or out of the screen
     * @param view the view to animate the visibility
     * @param visibility the visibility of the view (View.GONE, View.VISIBILE, View.INVISIBILE)
     * @param animationDuration the length of the animation desired in milliseconds
     */
    public static void animateViewVisibility(final View view, final int visibility, long animationDuration) {

        int currentVisibility = view.getVisibility();
        // Does nothing if the view already has the requested visibility, but for a show while a
        // fade-out is still running. Values other than VISIBLE, GONE or INVISIBLE are ignored.
        if (currentVisibility != visibility) {

            if (visibility == View.VISIBLE) {
                // Prepare the view to be seen, but set the alpha to 0
                view.setVisibility(View.VISIBLE);
                // Alpha is reset here because a previous fade-out leaves the view at alpha 0 once
                // it is hidden.
                view.setAlpha(0.0f);

                // Animate the view, to traverse its alpha to 1
                view.animate()
                        .alpha(1.0f)
                        .setDuration(animationDuration);
            } else if (visibility == View.GONE || visibility == View.INVISIBLE) {

                // Animate the view, to traverse its alpha to 0. The visibility changes when the fade
                // ends; a show that cancels the fade cancels that change too.
                view.animate()
                        .alpha(0.0f)
                        .setDuration(animationDuration)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                view.setVisibility(visibility);
                            }
                        });
            }
        } else if (visibility == View.VISIBLE) {
            // The view is still visible while it fades out: the fade and its hide are cancelled
            // and the view fades back in.
            view.animate().cancel();
            view.animate().alpha(1.0f).setDuration(animationDuration);
        }
    }

    public static void showToast(Activity activity, ViewGroup parentView, int resourceId) {

        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The parent is passed only to resolve the layout params. The view is not attached to it.
        View toastLayout = inflater.inflate(R.layout.toast_share_report_successful,
                parentView, false);

        // set a message
        TextView text = (TextView) toastLayout.findViewById(R.id.toast_text);
        text.setText(resourceId);

        // Toast...
        Toast toast = new Toast(activity.getApplicationContext());
        // The y offset is in pixels, not dp, so the gap below the top edge varies with screen
        // density.
        toast.setGravity(Gravity.TOP, 0, SHOW_TOAST_TOP_SPACE);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(toastLayout);
        toast.show();
    }

    /**
     * Find where a view is positioned.
     *
     * @param v the view to be located
     * @return the position of the view is absolutly positioned on the screen
     */
    public static Rect locateView(View v) {
        Rect loc;

        // A null view gives an empty rect at the origin instead of throwing.
        if (v == null) {
            loc = new Rect(0, 0, 0, 0);
        } else {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            loc = new Rect();
            // Example: a 100x40 view at screen position (10, 50) gives Rect(10, 50, 110, 90).
            // Before layout, width and height are 0.
            loc.left = location[0];
            loc.top = location[1];
            loc.right = loc.left + v.getWidth();
            loc.bottom = loc.top + v.getHeight();
        }

        return loc;
    }

    /**
     * Return the width of the screen in pixels.
     *
     * @param context the application context
     * @return the width of the screen in pixels.
     */
    public static int getScreenWidth(Context context) {

        // These values follow the current orientation, so width and height swap on rotation.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * Returns the height of the screen in pixels.
     *
     * @param context the application's context
     * @return height of the screen in pixels
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * Displays the soft keyboard over the specified EditText
     *
     * @param eText      target that will have the keyboard show up
     * @param mActivity  Parent activity
     * @param delayMills the amount of delay in millis before display
     **/
    public static void showKeyboardOnEditText(final EditText eText, final Activity mActivity,
                                              final int delayMills) {
        // The activity checks happen when the call is made, not when the delayed task runs.
        if (null != eText && null != mActivity
                && !mActivity.isDestroyed() && !mActivity.isFinishing()) {
            eText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager lManager = (InputMethodManager) mActivity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    lManager.showSoftInput(eText, 0);
                }
            }, delayMills);
        }
    }

    /**
     * Hide the soft keyboard for the specified Activity
     *
     * @param mActivity  Parent activity
     **/
    public static void hideSoftKeyboard(Activity mActivity) {
        InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The window token comes from the focused view, so nothing is hidden when no view has
        // focus.
        if (inputMethodManager != null && null != mActivity.getCurrentFocus()) {
            inputMethodManager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), 0);
        }
    }

}
