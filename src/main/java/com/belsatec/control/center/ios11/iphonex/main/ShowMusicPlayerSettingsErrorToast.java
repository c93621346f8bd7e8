/*
 * Posted to the UI thread when queryMediaButtonReceivers throws; shows the same short toast
 * resource as the empty-list case.
 */
package com.belsatec.control.center.ios11.iphonex.main;

import android.widget.Toast;

import com.belsatec.control.center.ios11.iphonex.R;

final class ShowMusicPlayerSettingsErrorToast implements Runnable {

    private MusicPlayerSettings activity;

    ShowMusicPlayerSettingsErrorToast(MusicPlayerSettings musicPlayerSettings) {
        activity = musicPlayerSettings;
    }

    @Override
    public final void run() {
        Toast.makeText(activity, R.string.c_uh_oh_something_went_wrong, Toast.LENGTH_SHORT).show();
    }
}
