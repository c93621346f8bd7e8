/*
 * Runnable that shows the same short toast resource as ShowChooseAppToast over a ChooseAppSettings
 * screen; run it on the UI thread.
 */
package com.belsatec.control.center.ios11.iphonex.main;

import android.widget.Toast;

final class ShowChooseAppToastFallback implements Runnable {
    private ChooseAppSettings settings;

    ShowChooseAppToastFallback(ChooseAppSettings chooseAppSettings) {
        settings = chooseAppSettings;
    }

    @Override
    public final void run() {
        Toast.makeText(settings, 2131689510, Toast.LENGTH_SHORT).show();
    }
}
