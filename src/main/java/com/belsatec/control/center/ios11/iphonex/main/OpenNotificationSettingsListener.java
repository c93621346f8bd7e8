/*
 * Positive-button handler of the keepAlive dialog in MusicPlayerSettings. It opens the system
 * notification-listener access screen, the same access onCreateOptionsMenu checks before showing
 * that item.
 */
package com.belsatec.control.center.ios11.iphonex.main;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenNotificationSettingsListener implements DialogInterface.OnClickListener {

    private MusicPlayerSettings activity;

    OpenNotificationSettingsListener(MusicPlayerSettings musicPlayerSettings) {
        activity = musicPlayerSettings;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        activity.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
    }
}
