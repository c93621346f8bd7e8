/*
 * Runnable that calls KeepAliveService.keepAlive with the service it was built with, so the call
 * can be queued.
 */
package com.belsatec.control.center.ios11.iphonex.main;

final class KeepAliveServiceRunnable implements Runnable {
    private KeepAliveService service;

    KeepAliveServiceRunnable(KeepAliveService keepAliveService) {
        service = keepAliveService;
    }

    @Override
    public final void run() {
        KeepAliveService.keepAlive(service);
    }
}
