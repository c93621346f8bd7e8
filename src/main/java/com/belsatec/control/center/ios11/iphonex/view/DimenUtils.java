/*
 * Resolves a dimension resource to whole pixels through the application context, so callers need
 * no Context of their own.
 */
package com.belsatec.control.center.ios11.iphonex.view;

import com.belsatec.control.center.ios11.iphonex.ControlCenterApplication;

public final class DimenUtils {

    public static int getPixelSize(int dimenId) {
        return ControlCenterApplication.getInstance().getApplicationContext().getResources().getDimensionPixelSize(dimenId);
    }
}
