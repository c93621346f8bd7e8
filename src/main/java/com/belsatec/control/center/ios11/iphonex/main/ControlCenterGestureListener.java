/*
 * Handles gestures on the service's touch view. onDown calls fadeOutPanel when touchOpen is set
 * and, if vibrateEnabled, vibrates on a new thread. onFling acts only while touchOpen is false. It
 * measures how far the finger travelled in the direction chosen by actionType and calls
 * fadeOutPanel once that distance reaches the system touch slop.
 */
package com.belsatec.control.center.ios11.iphonex.main;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.belsatec.control.center.ios11.iphonex.util.Logger;

final class ControlCenterGestureListener extends GestureDetector.SimpleOnGestureListener {

    final ControlCenterService service;

    ControlCenterGestureListener(ControlCenterService controlCenterService) {
        service = controlCenterService;
    }

    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        Logger.log(ControlCenterService.TAG, "action view onDown");
        if (service.touchOpen) {
            service.fadeOutPanel();
        }
        if (service.vibrateEnabled) {
            Logger.log("popo", "on down vibrate");
            new Thread(new VibrateRunnable(this)).start();
        }
        // Returning true from onDown is required for GestureDetector to keep delivering the rest
        // of the gesture, including onFling.
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
        try {
            int touchSlop = ViewConfiguration.get(service.getApplicationContext()).getScaledTouchSlop();
            Logger.log(ControlCenterService.TAG, "action view onFling:" + motionEvent.getX() + " " + motionEvent2.getX() + " touchSlop:" + touchSlop);
            if (!service.touchOpen) {
                float distance;
                // The distance is positive only in the expected direction: actionType 0 means
                // upward (start Y minus end Y), 1 means rightward, and any other value means
                // leftward. Example: actionType 1, start x 100 and end x 180 give 80, which passes
                // a slop of 24.
                switch (this.service.actionType) {
                    case 0:
                        distance = motionEvent.getY() - motionEvent2.getY();
                        break;
                    case 1:
                        distance = motionEvent2.getX() - motionEvent.getX();
                        break;
                    default:
                        distance = motionEvent.getX() - motionEvent2.getX();
                        break;
                }
                if (distance >= touchSlop) {
                    Logger.log(ControlCenterService.TAG, "action view move enough");
                    service.fadeOutPanel();
                    return true;
                }
            }
        } catch (Throwable th) {
        }
        return false;
    }
}
