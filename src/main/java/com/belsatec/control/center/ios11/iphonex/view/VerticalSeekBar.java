/*
 * Vertical slider built on VerticalProgressBar: a touch turns the finger height into progress,
 * setProgress posts the redraw, and the posted refresh calls refreshProgress, which passes each
 * change to the listener. The tracking flag is set for the length of a touch, so brightness
 * updates from outside do not move the bar under the finger.
 */
package com.belsatec.control.center.ios11.iphonex.view;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Vertical slider: a drag sets the progress from the touch height, and the listener hears every
 * progress change and the end of each touch.
 */
public class VerticalSeekBar extends VerticalProgressBar {
    private VerticalSeekBarListener listener;
    private boolean tracking;

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setSeekBarListener(VerticalSeekBarListener listener) {
        this.listener = listener;
    }

    public final void setProgressValue(int value) {
        setProgress(value, false);
    }

    /**
     * A brightness change from outside moves the slider unless the user is dragging it.
     */
    public final void updateBrightness(int value) {
        if (!tracking) {
            setProgressValue(value);
        }
    }

    @Override
    final void refreshProgress(int progress, int max, boolean fromUser) {
        // The parent redraws first, and the listener then gets the value setProgress has already
        // clamped.
        super.refreshProgress(progress, max, fromUser);
        if (listener != null) {
            listener.onSeekBarProgressChanged(this, progress, fromUser);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Set before the first trackTouch, so updateBrightness is ignored from the very
                // first touch.
                tracking = true;
                if (getParent() != null) {
                    // This keeps a scrolling parent from taking over vertical drags.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // fall through: the first touch already sets the progress
            case MotionEvent.ACTION_MOVE:
                trackTouch(event);
                break;
            case MotionEvent.ACTION_UP:
                // The release point sets the final progress before the end of the touch is
                // reported.
                trackTouch(event);
                // fall through
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                if (listener != null) {
                    listener.onSeekBarTouchEnd(this);
                }
                break;
        }
        // Returning true keeps the move and up events coming for the rest of the gesture.
        return true;
    }

    private void trackTouch(MotionEvent event) {
        // The usable height leaves out the padding; before layout it can be zero or less, and the
        // touch is then skipped.
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (height > 0) {
            float fromBottom = getHeight() - getPaddingBottom() - event.getY();
            // Example: with max 255, a usable height of 200 and a touch 50 above the bottom
            // padding, round(63.75) gives 64; touches inside the padding are clamped by
            // setProgress.
            setProgress(Math.round(max * fromBottom / height), true);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Only the progress is saved besides the parent's state.
        VerticalSeekBarSavedState state = new VerticalSeekBarSavedState(super.onSaveInstanceState());
        state.progress = progress;
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast expects the state that onSaveInstanceState returned.
        VerticalSeekBarSavedState savedState = (VerticalSeekBarSavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // The restored value goes through setProgress with fromUser false, so the listener hears
        // it as a change that did not come from a touch.
        setProgressValue(savedState.progress);
    }
}
