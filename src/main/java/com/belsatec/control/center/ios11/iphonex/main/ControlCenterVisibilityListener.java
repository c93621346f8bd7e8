/*
 * On update, fades the service's panelLayout to full opacity over 50 ms. The attached
 * ControlCenterShowAnimatorListener makes the panel VISIBLE as the fade starts.
 */
package com.belsatec.control.center.ios11.iphonex.main;

import com.belsatec.control.center.ios11.iphonex.view.OnUpdateListener;

final class ControlCenterVisibilityListener implements OnUpdateListener {
    final ControlCenterService service;

    ControlCenterVisibilityListener(ControlCenterService controlCenterService) {
        service = controlCenterService;
    }

    @Override
    public final void onUpdate() {
        this.service.panelLayout.animate().alpha(1.0f).setDuration(50L).setListener(new ControlCenterShowAnimatorListener(this)).start();
    }
}
