/*
 * Posted to the UI thread by queryMediaButtonReceivers when no media-button receiver is found;
 * shows a short toast with a fixed string resource.
 */
package com.belsatec.control.center.ios11.iphonex.main;

import android.widget.Toast;

import com.belsatec.control.center.ios11.iphonex.R;

final class ShowMusicPlayerSettingsToast implements Runnable {

    private MusicPlayerSettings activity;

    ShowMusicPlayerSettingsToast(MusicPlayerSettings musicPlayerSettings) {
        activity = musicPlayerSettings;
    }

    @Override
    public final void run() {
        Toast.makeText(activity, R.string.c_uh_oh_something_went_wrong, Toast.LENGTH_SHORT).show();
    }
}
