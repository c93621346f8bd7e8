/*
 * After the attached animation ends, sets the service's panelLayout to GONE, so the panel takes no
 * layout space and receives no touches.
 */
package com.belsatec.control.center.ios11.iphonex.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ControlCenterHideAnimatorListener extends AnimatorListenerAdapter {

    private ControlCenterService service;

    ControlCenterHideAnimatorListener(ControlCenterService controlCenterService) {
        service = controlCenterService;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        service.panelLayout.setVisibility(View.GONE);
    }
}
