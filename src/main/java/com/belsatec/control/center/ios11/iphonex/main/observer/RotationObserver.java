/*
 * Watches the system auto-rotate setting. Each change is logged and then reported to the listener
 * through the base class, self-changes included, since nothing filters them.
 */
package com.belsatec.control.center.ios11.iphonex.main.observer;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

import com.belsatec.control.center.ios11.iphonex.util.Logger;

public final class RotationObserver extends SettingsObserver {

    public RotationObserver(Context context) {
        super(context);
    }

    @Override
    public final Uri[] getUris() {
        return new Uri[]{Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION)};
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Logger.log("rotation Observer change:"+selfChange);
    }

}
