/*
 * Posted to the UI thread when queryMediaButtonReceivers throws; shows the same short toast
 * resource as the empty-list case.
 */
package com.belsatec.control.center.ios11.iphonex.main;

import android.widget.Toast;

final class ShowMusicPlayerSettingsErrorToast implements Runnable {

    private MusicPlayerSettings activity;

    ShowMusicPlayerSettingsErrorToast(MusicPlayerSettings musicPlayerSettings) {
        activity = musicPlayerSettings;
    }

    @Override
    public final void run() {
        Toast.makeText(activity, 2131689510, Toast.LENGTH_SHORT).show();
    }
}
