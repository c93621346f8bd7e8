/*
 * Watches three system settings for screen brightness: the mode, the manual level, and a
 * non-standard auto-adjust key. When any of them changes from outside this process, it notifies
 * the listener. The Uri-aware onChange checks the current brightness mode to tell manual-level
 * changes from auto-adjust changes. That classification only chooses a log line before the
 * listener is called. The plain onChange defers to the base class, which notifies as well.
 */
package com.belsatec.control.center.ios11.iphonex.main.observer;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

import com.belsatec.control.center.ios11.iphonex.util.Logger;

public final class BrightnessObserver extends SettingsObserver {

    private final Uri modeUri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE);
    private final Uri brightnessUri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
    private final Uri autoAdjUri = Settings.System.getUriFor("screen_auto_brightness_adj");

    public BrightnessObserver(Context context) {
        super(context);
    }

    /**
     * If the mode setting is missing, the exception is printed and false (manual) is returned.
     */
    private static boolean isAutoBrightness(Context context) {
        boolean autoBrightness = false;
        try {
            autoBrightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE)
                    == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return autoBrightness;
    }

    @Override
    public final Uri[] getUris() {
        return new Uri[]{modeUri, brightnessUri, autoAdjUri};
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Logger.log("bright Observer change:"+selfChange);
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        // Self-changes are ignored entirely, including listener notification.
        if(!selfChange) {
            if (modeUri.equals(uri)) {
                Logger.log(" 亮度模式改变");
            } else if (brightnessUri.equals(uri) && !isAutoBrightness(this.context)) {
                Logger.log("亮度模式为手动模式 值改变");
            } else if (autoAdjUri.equals(uri) && isAutoBrightness(this.context)) {
                Logger.log(" 亮度模式为自动模式 值改变");
            }else {
                Logger.log(" 亮度调整 其他");
            }

            if(listener != null) {
                listener.onSettingsChanged(this);
            }
        }
    }
}
