package com.belsatec.control.center.ios11.iphonex.util;

import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.belsatec.control.center.ios11.iphonex.R;

/**
 * Small helpers shared by the service, the settings screens and the music tile.
 */
public final class AppUtils {

    /**
     * Converts dp to pixels with the screen density, rounded to the nearest pixel.
     */
    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Scales a bitmap so that its longer side is size pixels, keeping its proportions.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int size) {
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= 0 || longer == size) {
            return bitmap;
        }
        float scale = (float) size / longer;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /**
     * Whether this app may draw over other apps, which also lets it show on the lock screen. Before
     * API 23 only ROMs with a separate overlay permission (isMiui) can refuse it, through app ops.
     */
    public static boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT >= 23) {
            return Settings.canDrawOverlays(context);
        }
        if (!isMiui()) {
            return true;
        }
        try {
            AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // 24 is the system-alert-window operation.
            Object mode = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class)
                    .invoke(ops, 24, Binder.getCallingUid(), context.getPackageName());
            return ((Integer) mode) == AppOpsManager.MODE_ALLOWED;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * True on a MIUI ROM, whose overlay and lock-screen permissions are asked for separately.
     */
    public static boolean isMiui() {
        return !TextUtils.isEmpty(SystemProperties.getSystemProperty("ro.miui.ui.version.name", ""));
    }

    /**
     * Opens this app's page in the store app, or in the browser when no store app answers.
     */
    public static void openStorePage(Context context) {
        String id = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
            } catch (ActivityNotFoundException e2) {
                Toast.makeText(context, R.string.c_uh_oh_something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
