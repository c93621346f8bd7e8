/*
 * Runnable that shows the same short toast resource as ShowChooseAppToast over a ChooseAppSettings
 * screen; run it on the UI thread.
 */
package com.belsatec.control.center.ios11.iphonex.main;

import android.widget.Toast;

import com.belsatec.control.center.ios11.iphonex.R;

final class ShowChooseAppToastFallback implements Runnable {
    private ChooseAppSettings settings;

    ShowChooseAppToastFallback(ChooseAppSettings chooseAppSettings) {
        settings = chooseAppSettings;
    }

    @Override
    public final void run() {
        Toast.makeText(settings, R.string.c_uh_oh_something_went_wrong, Toast.LENGTH_SHORT).show();
    }
}
