/*
 * Makes the panel VISIBLE when the fade-in from ControlCenterVisibilityListener begins. Doing this
 * at the start rather than the end matters, because a GONE view is not drawn and the alpha change
 * would never be seen.
 */
package com.belsatec.control.center.ios11.iphonex.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ControlCenterShowAnimatorListener extends AnimatorListenerAdapter {

    private ControlCenterVisibilityListener listener;

    ControlCenterShowAnimatorListener(ControlCenterVisibilityListener controlCenterVisibilityListener) {
        listener = controlCenterVisibilityListener;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        listener.service.panelLayout.setVisibility(View.VISIBLE);
    }
}
