/*
 * Posted to the UI thread by queryMediaButtonReceivers when no media-button receiver is found;
 * shows a short toast with a fixed string resource.
 */
package com.belsatec.control.center.ios11.iphonex.main;

import android.widget.Toast;

final class ShowMusicPlayerSettingsToast implements Runnable {

    private MusicPlayerSettings activity;

    ShowMusicPlayerSettingsToast(MusicPlayerSettings musicPlayerSettings) {
        activity = musicPlayerSettings;
    }

    @Override
    public final void run() {
        Toast.makeText(activity, 2131689510, Toast.LENGTH_SHORT).show();
    }
}
