package com.belsatec.control.center.ios11.iphonex.view;

import com.belsatec.control.center.ios11.iphonex.main.observer.BrightnessObserver;
import com.belsatec.control.center.ios11.iphonex.main.observer.RotationObserver;
import com.belsatec.control.center.ios11.iphonex.main.observer.SettingsObserver;

/**
 * Runs on the thread it is posted to and pulls fresh state into ControlView for whichever observer
 * fired.
 */
final class ObserverUpdateRunnable implements Runnable {
    private ControlView controlView;

    private SettingsObserver action;

    ObserverUpdateRunnable(ControlView controlView, SettingsObserver action) {
        this.controlView = controlView;
        this.action = action;
    }

    @Override
    public final void run() {
        // Brightness is read once and the same value feeds both the icon and the seek bar, so they
        // cannot disagree.
        if (action instanceof BrightnessObserver) {
            controlView.brightness = controlView.brightnessController.getBrightness();
            controlView.updateBrightnessIcon(controlView.brightness);
            controlView.brightnessSeekBar.updateBrightness(controlView.brightness);
        } else if (action instanceof RotationObserver) {
            controlView.rotateView.onRotationChanged();
        }
    }
}
