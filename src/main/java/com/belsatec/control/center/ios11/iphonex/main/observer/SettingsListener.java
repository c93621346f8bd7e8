/*
 * Receives the observer whose settings changed, so one listener can serve several observers.
 */
package com.belsatec.control.center.ios11.iphonex.main.observer;

public interface SettingsListener {
    void onSettingsChanged(SettingsObserver observer);
}
