/*
 * Key listener for non-cancelable dialogs: it consumes back and menu presses so they cannot close
 * the dialog, and for any other key it calls dismiss() and returns false so the event continues.
 */
package com.belsatec.control.center.ios11.iphonex.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogKeyListener implements DialogInterface.OnKeyListener {

    private AppAlertDialogBuilder builder;

    DialogKeyListener(AppAlertDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        dialogInterface.dismiss();
        return false;
    }
}
