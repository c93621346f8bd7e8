/*
 * Stand-in for the ad SDK's entry points, which are not rebuilt here: starting the SDK and showing
 * an interstitial ad both do nothing.
 */
package com.belsatec.control.center.ios11.iphonex.goodle;

import android.app.Activity;

public final class ControlCenter {
    public static void startSDK(Activity activity) {
    }

    public static void LoadAndShow(Activity activity, String placement) {
    }
}
