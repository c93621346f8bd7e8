/*
 * Runnable that shows a short toast with a fixed string resource over a ChooseAppSettings screen;
 * it must be run on the UI thread.
 */
package com.belsatec.control.center.ios11.iphonex.main;

import android.widget.Toast;

import com.belsatec.control.center.ios11.iphonex.R;

final class ShowChooseAppToast implements Runnable {

    private ChooseAppSettings settings;

    ShowChooseAppToast(ChooseAppSettings chooseAppSettings) {
        settings = chooseAppSettings;
    }

    @Override
    public final void run() {
        Toast.makeText(settings, R.string.c_uh_oh_something_went_wrong, Toast.LENGTH_SHORT).show();
    }
}
