package com.belsatec.control.center.ios11.iphonex.common.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;

import com.belsatec.control.center.ios11.iphonex.util.AppUtils;

/**
 * Opens the system screen where the user grants a permission. Request code 0 is the camera
 * permission for the torch, 2 the overlay permission and 3 the lock-screen permission; codes 2 and
 * 3 come back to the fragment's onActivityResult.
 */
public final class PermissionHelper {

    /**
     * Returns false when no screen can ask for the permission.
     */
    public static boolean requestPermission(Fragment fragment, Context context, int requestCode) {
        Uri uri = Uri.parse("package:" + context.getPackageName());
        Intent intent;
        if (requestCode == 0) {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        } else if (AppUtils.isMiui()) {
            // MIUI keeps the overlay and lock-screen switches in its own permission editor.
            intent = new Intent("miui.intent.action.APP_PERM_EDITOR").putExtra("extra_pkgname", context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri);
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return true;
    }
}
