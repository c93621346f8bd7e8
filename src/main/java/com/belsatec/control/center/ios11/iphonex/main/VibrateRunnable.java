/*
 * Vibrates the service's vibrator for 38 ms; ControlCenterGestureListener runs it on its own
 * thread, and any failure is ignored.
 */
package com.belsatec.control.center.ios11.iphonex.main;

final class VibrateRunnable implements Runnable {
    private ControlCenterGestureListener gestureListener;

    VibrateRunnable(ControlCenterGestureListener controlCenterGestureListener) {
        gestureListener = controlCenterGestureListener;
    }

    @Override
    public final void run() {
        try {
            gestureListener.service.vibrator.vibrate(38L);
        } catch (Throwable th) {
        }
    }
}
