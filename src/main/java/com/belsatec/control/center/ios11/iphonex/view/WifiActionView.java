/*
 * Shows a Wi-Fi tile whose drawable is ic_wifi_on or ic_wifi_off depending on
 * WifiManager.isWifiEnabled. The state is read once at construction and again after each
 * setWifiEnabled request.
 */
package com.belsatec.control.center.ios11.iphonex.view;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.AttributeSet;

import com.belsatec.control.center.ios11.iphonex.R;

/**
 * Wi-Fi tile whose icon follows WifiManager.isWifiEnabled.
 */
public class WifiActionView extends ImageViewClickAnimation {
    WifiManager wifiManager;

    public WifiActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        update();
    }

    public final void setWifiEnabled(boolean enabled) {
        wifiManager.setWifiEnabled(enabled);
        // update reads the state back from WifiManager instead of using the requested value, so
        // the icon shows whatever WifiManager reports right after the call.
        update();
    }

    public final void update() {
        setImageResource(wifiManager.isWifiEnabled() ? R.drawable.ic_wifi_on : R.drawable.ic_wifi_off);
    }
}
