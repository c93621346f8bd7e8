/*
 * Two-step flash icon animation: when the first animation ends, the icon switches to on or off
 * from the flag given at construction, and then clickAnimation plays.
 */
package com.belsatec.control.center.ios11.iphonex.view;

import android.view.animation.Animation;

import com.belsatec.control.center.ios11.iphonex.R;

final class FlashAnimationListener implements Animation.AnimationListener {
    private FlashActionView flashView;
    private boolean flashOn;


    FlashAnimationListener(FlashActionView flashView, boolean flashOn) {
        this.flashView = flashView;
        this.flashOn = flashOn;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        flashView.setImageResource(flashOn ? R.drawable.ic_flash_on
                : R.drawable.ic_flash_off);
        // Clearing clickAnimation's listener first means its end runs no callback, so the icon
        // swap happens once.
        flashView.clickAnimation.setAnimationListener(null);
        flashView.startAnimation(flashView.clickAnimation);
    }
}
