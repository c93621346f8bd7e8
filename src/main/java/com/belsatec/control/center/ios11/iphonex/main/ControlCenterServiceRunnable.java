/*
 * Runnable that calls ControlCenterService.hidePanel on the service it was built with, so the call
 * can be queued as a task.
 */
package com.belsatec.control.center.ios11.iphonex.main;

final class ControlCenterServiceRunnable implements Runnable {
    private ControlCenterService service;

    ControlCenterServiceRunnable(ControlCenterService controlCenterService) {
        service = controlCenterService;
    }

    @Override
    public final void run() {
        ControlCenterService.hidePanel(service);
    }
}
