/*
 * Copies state changes broadcast by ControlCenterService into both PreferenceStore and the app's
 * default-named SharedPreferences file. This keeps the two in agreement when the service turns the
 * lock-screen option off or stops showing the handle.
 */
package com.belsatec.control.center.ios11.iphonex.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belsatec.control.center.ios11.iphonex.util.Logger;
import com.belsatec.control.center.ios11.iphonex.util.PreferenceStore;

public class GlobalBroadcastReceiver extends BroadcastReceiver {
    /**
     * Writes to the file named by the package name plus "_preferences". commit() blocks until the
     * value is saved.
     */
    private static void putPreference(Context context, String key, boolean value) {
        context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            Logger.log("popo", "global receiver receive:" + action);
            if ("sp_lock_screen_change".equals(action)) {
                boolean isLockScreenShow = intent.getBooleanExtra("sp_lock_screen_change", false);
                PreferenceStore.getInstance().setActionLockScreenOn(isLockScreenShow);
                putPreference(context, "preference_lock_screen_show", isLockScreenShow);
            } else if ("action_stop_service".equals(action)) {
                putPreference(context, "preference_status", false);
            }
        }
    }
}
