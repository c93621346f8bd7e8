/*
 * A tile for the system auto-rotate setting: it reads ACCELEROMETER_ROTATION and shows an auto or
 * a locked icon and background. Taps run the inherited press animation with a
 * RotateAnimationListener that carries the requested state. onRotationChanged skips one refresh
 * while the inherited animating flag is set, and clears the flag.
 */
package com.belsatec.control.center.ios11.iphonex.view;

import android.content.Context;
import android.provider.Settings;
import android.util.AttributeSet;

import com.belsatec.control.center.ios11.iphonex.R;

public class RotateActionView extends ImageViewClickAnimation {

    public Context context;

    public RotateActionView(Context context) {
        super(context);
        initContext(context);
    }

    public RotateActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    public RotateActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context);
    }

    private void initContext(Context context) {

        // Stored before anything reads the setting, since isAutoRotateEnabled needs it.
        this.context = context;
        isAutoRotateEnabled();
    }

    private void updateIcon() {

        if (isAutoRotateEnabled()) {
            setBackgroundResource(R.drawable.bg_tile_normal);
            setImageResource(R.drawable.ic_rotate_auto);
        } else {
            setBackgroundResource(R.drawable.bg_tile_active);
            setImageResource(R.drawable.ic_rotate_locked);
        }
    }

    public final void animateRotation(boolean state) {
        clickAnimation.setAnimationListener(new RotateAnimationListener(this, state));
        startAnimation(pressAnimation);
    }

    /**
     * A missing setting defaults to 0 and counts as locked; only 1 means auto-rotate.
     */
    public final boolean isAutoRotateEnabled() {
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    /**
     * Called on a setting change. A set animating flag uses up this one update; otherwise the icon
     * is refreshed from the setting.
     */
    public final void onRotationChanged() {
        if (animating)
            animating = false;
        else
            updateIcon();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Syncs the icon with the setting each time the tile is attached.
        updateIcon();
    }
}
