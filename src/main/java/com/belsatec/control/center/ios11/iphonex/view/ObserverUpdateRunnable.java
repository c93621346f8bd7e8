/*
 * Refreshes part of ControlView after a settings observer fires, choosing the work by the
 * observer's runtime type: a brightness change re-reads the level and updates the stored value,
 * icon and seek bar, a rotation change refreshes the rotate view, and any other observer does
 * nothing.
 */
package com.belsatec.control.center.ios11.iphonex.view;

import com.belsatec.control.center.ios11.iphonex.main.observer.BrightnessObserver;
import com.belsatec.control.center.ios11.iphonex.main.observer.RotationObserver;
import com.belsatec.control.center.ios11.iphonex.main.observer.SettingsObserver;

final class ObserverUpdateRunnable implements Runnable {
    private ControlView controlView;

    private SettingsObserver observer;

    ObserverUpdateRunnable(ControlView controlView, SettingsObserver observer) {
        this.controlView = controlView;
        this.observer = observer;
    }

    @Override
    public final void run() {
        if (observer instanceof BrightnessObserver) {
            // Stored first so the icon and the seek bar both use the same reading.
            controlView.brightness = controlView.brightnessController.getBrightness();
            controlView.updateBrightnessIcon(controlView.brightness);
            controlView.brightnessSeekBar.updateBrightness(controlView.brightness);
        } else if (observer instanceof RotationObserver) {
            controlView.rotateView.onRotationChanged();
        }
    }
}
