package com.belsatec.control.center.ios11.iphonex;

import android.app.Application;

/**
 * The application; getInstance gives the running instance to code that has no context of its own.
 */
public class ControlCenterApplication extends Application {
    private static ControlCenterApplication instance;

    public static ControlCenterApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
