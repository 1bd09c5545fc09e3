/*
 * Shows a floating hint bubble inside a translucent dialog: a content box plus a pointer image
 * whose tip sits on an anchor point on screen. The chained setters store the anchor, pointer side,
 * colours and sizes. A global layout listener on the inflated layout calls relocation on every
 * layout pass, which places the pointer and the box from the stored anchor and the measured sizes.
 * show attaches the content, wires an OK button and runs any show animator, while dismiss runs any
 * dismiss animator before closing and notifying the listener. Once a view is attached, setGravity
 * recomputes the anchor from it, so the pointer side and the attached view can be set in either
 * order.
 */
package com.sylavel.mobile.views;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RotateDrawable;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylavel.mobile.R;
import com.sylavel.mobile.utilities.ViewUtils;

/**
 * Hint Dialog, can be called from anywhere, need to set gravity after calling
 * setLocation.
 */
public class HintDialog {
    /**
     * The TOP_ values draw the top pointer image and place the box above the anchor, and the
     * BOTTOM_ values draw the bottom pointer and place the box below it. LEFT, CENTER and RIGHT
     * only choose the anchor's x across an attached view's width (20%, 50% or 80%).
     */
    public enum PointerGravity {
        TOP_LEFT,
        TOP_CENTER,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_CENTER,
        BOTTOM_RIGHT,
    }

    /**
     * Called when the dialog has actually closed, which is after the dismiss animation ends if one
     * is set.
     */
    public interface HintDialogListener {
    void hintDismissed();
    }

    private Context context;
    private Dialog dialog;
    private View contentView;
    private ImageView pointer;
    private FrameLayout contentLayout;
    private RelativeLayout outsideBackground;
    private AnimatorSet animatorSetForDialogShow;
    private AnimatorSet animatorSetForDialogDismiss;
    private HintDialogListener listener;
    /**
     * Null until setLocationByAttachedView gets a non-null view. After that, setGravity recomputes
     * the anchor from this view, which replaces any coordinates passed to setLocation.
     */
    private View attachedView = null;

    /**
     * Used as the left and right margin in initDialog and passed to setMargins as is, so the value
     * is in pixels.
     */
    public static final int DEFAULT_HINT_MARGIN = 24;

    /**
     * Anchor in screen coordinates as [x, y]; relocation reads both entries, so any array passed
     * in needs at least two.
     */
    private int[] location;
    private PointerGravity gravity;
    private boolean touchOutsideDismiss;
    /**
     * Stored so setGravity can repaint the new pointer and box drawables it installs.
     */
    private int backgroundColor;

    /**
     * initDialog and setLayoutResourceId cast the context to Activity, so it must be an Activity.
     */
    public HintDialog(Context context, HintDialogListener hintDialogListener) {
        initDialog(context);
        listener = hintDialogListener;
    }

    private void initDialog(Context context) {
        this.context = context;

        Activity callingActivity = (Activity) context;
        LayoutInflater inflater = callingActivity.getLayoutInflater();
        View dView = inflater.inflate(R.layout.layout_hint, null);

        // relocation needs measured widths and heights, which exist only after layout, so it runs
        // on every global layout pass of the hint layout rather than once at setup; the listener
        // is never removed.
        ViewTreeObserver vto = dView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                relocation();
            }
        });

        outsideBackground = (RelativeLayout) dView.findViewById(R.id.hint_outside_background);
        // When touchOutsideDismiss is set, any touch that reaches the background closes the hint;
        // returning false leaves the event unconsumed.
        outsideBackground.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (touchOutsideDismiss && dialog != null) {
                    dismiss();
                }

                return false;
            }
        });

        this.pointer = (ImageView) dView.findViewById(R.id.hint_pointer);
        this.contentLayout = (FrameLayout) dView.findViewById(R.id.hint_content);

        this.dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar) {

            @Override
            public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
                // Back goes through HintDialog.dismiss, so the dismiss animation and the listener
                // also run for it; other keys fall through to Dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
                    HintDialog.this.dismiss();
                    return true;
                }

                return super.onKeyDown(keyCode, event);
            }
        };
        this.dialog.setContentView(dView);

        // set default values
        this.setLocation(new int[] {0, 0});
        // setGravity runs before setBackgroundColor because it replaces the pointer and box
        // drawables, which the later call then paints black. setMarginLeftAndRight casts the box's
        // layout params to RelativeLayout's, so layout_hint must place hint_content inside a
        // RelativeLayout.
        this.setGravity(PointerGravity.BOTTOM_CENTER);
        this.setTouchOutsideDismiss(true);
        this.setOutsideColor(0);
        this.setBackgroundColor(Color.BLACK);
        this.setMatchParent(true);
        this.setMarginLeftAndRight(DEFAULT_HINT_MARGIN, DEFAULT_HINT_MARGIN);
    }

    //------------------------------------------------------------------------------------------------------------------
    // Functions
    //------------------------------------------------------------------------------------------------------------------

    /**
     * Set the contentView / Dialog's layout to a custom View.
     * @return this
     */
    public HintDialog setLayout(View view) {
        // A null view is ignored and any earlier content is kept. The view is only stored here;
        // show adds it to the box.
        if (view != null) {
            this.contentView = view;
        }
        return this;
    }

    /**
     * Set the contentView / Dialog's layout to a custom layoutId.
     * @return this
     */
    public HintDialog setLayoutResourceId(int layoutResourceId) {
        Activity callingActivity = (Activity) context;
        LayoutInflater inflater = callingActivity.getLayoutInflater();
        // Inflated without a parent, so show can add it to the box later.
        View dView = inflater.inflate(layoutResourceId, null);

        this.setLayout(dView);

        return this;
    }

    /**
     * Make the OK button of the content, if there is one, dismiss the dialog.
     * @return this
     */
    public HintDialog setOkButton() {
        // Searches the box, not contentView, so the button is found only after show has added the
        // content; show calls this right after adding it.
        View okBtn = contentLayout.findViewById(R.id.hint_ok_button);
        if (okBtn != null) {
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }

        return this;
    }

    /**
     * Set up anchor point for the pointer.
     * @param location
     * @return
     */
    public HintDialog setLocation(int[] location) {
        // The array itself is kept, not copied. A later setLocationByAttachedView, or setGravity
        // with an attached view, replaces it.
        this.location = location;

        return this;
    }

    /**
     * Set pointer point to attachedView.
     * @param attachedView
     * @return
     */
    public HintDialog setLocationByAttachedView(View attachedView) {
        if (attachedView != null) {
            this.attachedView = attachedView;
            int[] viewAnchor = new int[2];
            attachedView.getLocationOnScreen(viewAnchor);

            // Reads the current gravity, so gravity must be set first; setGravity calls back here
            // with the stored view. Example: a view at (100, 400) that is 200 wide and 50 high
            // gives (260, 400) for TOP_RIGHT and (200, 450) for BOTTOM_CENTER.
            switch (this.gravity) {
                case TOP_RIGHT:
                    viewAnchor[0] = viewAnchor[0] + (int) (attachedView.getWidth() * 0.8);
                break;
                case TOP_LEFT:
                    viewAnchor[0] = viewAnchor[0] + (int) (attachedView.getWidth() * 0.2);
                break;
                case TOP_CENTER:
                    viewAnchor[0] = viewAnchor[0] + attachedView.getWidth() / 2;
                break;
                case BOTTOM_RIGHT:
                    viewAnchor[0] = viewAnchor[0] + (int) (attachedView.getWidth() * 0.8);
                    viewAnchor[1] = viewAnchor[1] + attachedView.getHeight();
                    break;
                case BOTTOM_LEFT:
                    viewAnchor[0] = viewAnchor[0] + (int) (attachedView.getWidth() * 0.2);
                    viewAnchor[1] = viewAnchor[1] + attachedView.getHeight();
                break;
                case BOTTOM_CENTER:
                    viewAnchor[0] = viewAnchor[0] + attachedView.getWidth() / 2;
                    viewAnchor[1] = viewAnchor[1] + attachedView.getHeight();
                break;
            }

            this.setLocation(viewAnchor);
        }

        return this;
    }

    /**
     * Set text on TextView
     * @return
     */
    public HintDialog setHintText(String hintText) {
        // Looks up hint_text inside contentView, so call this after setLayout; with no layout, or
        // no such view, nothing changes.
        if (this.contentView != null) {
            View textView = this.contentView.findViewById(R.id.hint_text);
            if (textView != null) {
                ((TextView) textView).setText(hintText);
            }
        }

        return this;
    }

    /**
     * Set on which side and where the pointer is placed.
     * @param gravity
     * @return
     */
    public HintDialog setGravity(PointerGravity gravity) {
        this.gravity = gravity;
        switch (this.gravity) {
            case BOTTOM_LEFT:
            case BOTTOM_RIGHT:
            case BOTTOM_CENTER:
                pointer.setBackgroundResource(R.drawable.pointer_bottom);
                break;

            case TOP_LEFT:
            case TOP_RIGHT:
            case TOP_CENTER:
                pointer.setBackgroundResource(R.drawable.pointer_top);
                break;
        }

        // The box background is reinstalled as well; setBackgroundColor below recolours both new
        // drawables with the stored colour.
        contentLayout.setBackgroundResource(R.drawable.round_corner_bg);

        // Recomputes the anchor so the pointer lands on the top or bottom edge of the view that
        // matches the new side.
        if (this.attachedView != null) {
            this.setLocationByAttachedView(attachedView);
        }

        this.setBackgroundColor(this.backgroundColor);

        return this;
    }

    /**
     * Set whether to match parent width or not
     * @param matchParent
     * @return
     */
    public HintDialog setMatchParent(boolean matchParent) {
        ViewGroup.LayoutParams layoutParams = this.contentLayout.getLayoutParams();
        // MATCH_PARENT stretches the box across its parent minus the margins. WRAP_CONTENT sizes
        // it to its content, which lets relocation centre it on the pointer when it fits.
        layoutParams.width = matchParent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        this.contentLayout.setLayoutParams(layoutParams);
        return this;
    }

    /**
     * Set content width
     * @return
     */
    public HintDialog setWidth(int width) {
        ViewGroup.LayoutParams layoutParams = this.contentLayout.getLayoutParams();
        // Takes a width in pixels or a LayoutParams constant; this writes the same field as
        // setMatchParent, so the later call wins.
        layoutParams.width = width;
        this.contentLayout.setLayoutParams(layoutParams);
        return this;
    }

    /**
     * Set content left/right margin
     * Top/Bottom margin are related to pointer's height, so they are fixed.
     * @param leftMargin
     * @param rightMargin
     * @return
     */
    public HintDialog setMarginLeftAndRight(int leftMargin, int rightMargin) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.contentLayout.getLayoutParams();
        // Top and bottom margins are written as 0 because relocation sets the box's y itself; it
        // reads only these left and right margins.
        layoutParams.setMargins(leftMargin, 0, rightMargin, 0);
        this.contentLayout.setLayoutParams(layoutParams);

        return this;

    }

    /**
     * Set whether this dialog will be dismissed when it is touched outside the dialog.
     * @param touchOutsideDismiss
     * @return
     */
    public HintDialog setTouchOutsideDismiss(boolean touchOutsideDismiss) {
        this.touchOutsideDismiss = touchOutsideDismiss;
        return this;
    }

    /**
     * Set the color of the area outside the dialog.
     * @param color
     * @return
     */
    public HintDialog setOutsideColor(int color) {
        // initDialog passes 0, which as an ARGB colour is fully transparent.
        this.outsideBackground.setBackgroundColor(color);
        return this;
    }

    /**
     * Set background color of the Hint Dialog.
     * @param bgColor
     * @return this
     */
    public HintDialog setBackgroundColor(int bgColor) {
        this.backgroundColor = bgColor;

        // Get pointer drawable (this is the inner shape of the LayerDrawable),
        // and set the color of the drawable
        LayerDrawable layerDrawable = (LayerDrawable) (this.pointer.getBackground());
        // The pointer background must be a LayerDrawable whose shape_id layer is a RotateDrawable
        // wrapping a GradientDrawable, and the box background must be a GradientDrawable; any
        // other type fails these casts with ClassCastException.
        RotateDrawable rotateDrawable = (RotateDrawable) layerDrawable.findDrawableByLayerId(R.id.shape_id);
        GradientDrawable drawableTriangle = (GradientDrawable) rotateDrawable.getDrawable();
        if (drawableTriangle != null) {
            drawableTriangle.setColor(bgColor);
        }

        // Set background color of the content view
        GradientDrawable drawableRound = (GradientDrawable) this.contentLayout.getBackground();
        if (drawableRound != null) {
            drawableRound.setColor(bgColor);
        }

        return this;
    }

    /**
     * Show hint dialog
     */
    public HintDialog show() {
        if (this.dialog != null) {
            // addView needs contentView to have no parent yet. Shown again, the hint keeps the
            // content it was given the first time.
            if (this.contentView != null && this.contentView.getParent() == null) {
                this.contentLayout.addView(this.contentView);
            }

            // The OK button is wired after the content is added because setOkButton searches the
            // box. The show animator starts after dialog.show, so its target is already in the
            // showing window.
            this.setOkButton();
            this.dialog.show();
            this.onDialogShow();
        }

        return this;
    }

    /**
     * Set custom animator for dialog showing/dismissing
     * @param isShowAnimator
     * @param resId
     * @return
     */
    public HintDialog setAnimator(boolean isShowAnimator, int resId) {
        // resId must name an animator-set resource, or the cast to AnimatorSet fails. Loading
        // again replaces the earlier set for that direction.
        AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(this.context, resId);

        if (isShowAnimator) {
            this.animatorSetForDialogShow = animatorSet;
        } else {
            this.animatorSetForDialogDismiss = animatorSet;
        }

        return this;
    }

    /**
     * Set whether this dialog is cancelable or not
     * @param cancelable
     * @return
     */
    public HintDialog setCancelable(boolean cancelable) {
        this.dialog.setCancelable(cancelable);
        return this;
    }

    private void onDialogShow() {
        if (this.animatorSetForDialogShow != null) {
            // Animates the hint_animate_parent view inside the layout, not the dialog window; with
            // no show animator the hint simply appears.
            this.animatorSetForDialogShow.setTarget(this.outsideBackground.findViewById(R.id.hint_animate_parent));
            this.animatorSetForDialogShow.start();
        }
    }

    /**
     * Dismiss dialog
     */
    public void dismiss() {
        // Does nothing when the hint is not showing.
        if (this.isShowing()) {
            if (this.animatorSetForDialogDismiss == null) {
                this.dismissDialog();
            } else {
                // A call made while the dismiss animation runs is ignored, so repeated taps close
                // the dialog only once.
                if (!this.animatorSetForDialogDismiss.isRunning()) {
                    this.animatorSetForDialogDismiss.setTarget(this.outsideBackground.findViewById(R.id.hint_animate_parent));
                    // The listener of an earlier dismiss would close the dialog a second time.
                    this.animatorSetForDialogDismiss.removeAllListeners();
                    this.animatorSetForDialogDismiss.addListener(new EmptyAnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            dismissDialog();
                        }
                    });

                    this.animatorSetForDialogDismiss.start();
                }
            }
        }
    }

    /**
     * The one place that closes the dialog and notifies the listener, reached either directly or
     * from the end of the dismiss animation.
     */
    private void dismissDialog() {
        this.dialog.dismiss();
        this.listener.hintDismissed();
    }

    /**
     * Check if dialog is currently showing
     */
    public boolean isShowing() {
        return this.dialog != null && this.dialog.isShowing();
    }

    /**
     * Relocate the pointer & content layout
     * Call this function when the content layout is added,
     * because we need to know contentLayout's width & height
     */
    private void relocation() {
        // pointer location
        this.pointer.setX(this.location[0] - this.pointer.getWidth() / 2);
        // The pointer is centred on the anchor, with the status bar height taken off the screen y,
        // as it also is for the box below.
        this.pointer.setY(this.location[1] - this.pointer.getHeight() / 2 - getStatusBarHeight());

        // content view location
        switch (this.gravity) {
            case BOTTOM_LEFT:
            case BOTTOM_RIGHT:
            case BOTTOM_CENTER:
                // Bottom side: the box's top starts half a pointer height below the anchor, which
                // is just under the pointer's centre.
                this.contentLayout.setY(this.location[1] + this.pointer.getHeight() / 2 - getStatusBarHeight());
                break;
            case TOP_LEFT:
            case TOP_RIGHT:
            case TOP_CENTER:
                // Top side: the box's bottom ends half a pointer height above the anchor, so the
                // box height must already be measured.
                this.contentLayout.setY(this.location[1] - this.contentLayout.getHeight() - getStatusBarHeight() - this.pointer.getHeight() / 2);
                break;
        }

        int pointerCenterX = (int)(this.pointer.getX() + (this.pointer.getWidth() / 2));
        int contentLayoutWidth = this.contentLayout.getWidth();

        // Free space on each side of the pointer's centre; the box margins are taken off next.
        int rightSpace = ViewUtils.getScreenWidth(this.context) - pointerCenterX;
        int leftSpace = ViewUtils.getScreenWidth(this.context) - rightSpace;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)contentLayout.getLayoutParams();
        leftSpace -= layoutParams.leftMargin;
        rightSpace -= layoutParams.rightMargin;

        int xPosition;
        // The box is centred under the pointer when half of it fits on both sides; otherwise it is
        // pinned to the margin on the tighter side. Example, with a 1080-wide screen, 24 margins
        // and a 600 box: a pointer at 540 leaves 516 per side, so x = 240. A pointer at 900 leaves
        // 876 on the left and 156 on the right, so x = 1080 - 624 = 456.
        if (contentLayoutWidth / 2 <= leftSpace && contentLayoutWidth / 2 <= rightSpace) {
            xPosition = pointerCenterX - contentLayoutWidth / 2;
        } else if (leftSpace <= rightSpace) {
            xPosition = layoutParams.leftMargin;
        } else {
            xPosition = ViewUtils.getScreenWidth(this.context) - (layoutParams.rightMargin + contentLayoutWidth);
        }

        this.contentLayout.setX(xPosition);
    }

    private int getStatusBarHeight() {
        int result = 0;
        // Reads the platform status_bar_height dimension, falling back to 0 if it is not found.
        int resourceId = this.context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = this.context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
