/*
 * Runnable that calls ControlCenterService.attachControlView on the service it was built with, so
 * the control view's setup can be queued as a task.
 */
package com.belsatec.control.center.ios11.iphonex.main;

final class ControlCenterServiceRunnable implements Runnable {
    private ControlCenterService service;

    ControlCenterServiceRunnable(ControlCenterService controlCenterService) {
        service = controlCenterService;
    }

    @Override
    public final void run() {
        ControlCenterService.attachControlView(service);
    }
}
