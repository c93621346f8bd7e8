package com.belsatec.control.center.ios11.iphonex.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Closes the shown panel when the system asks every dialog to close, such as on the Home key.
 */
final class CloseDialogReceiver extends BroadcastReceiver {
    private ControlView controlView;

    CloseDialogReceiver(ControlView controlView) {
        this.controlView = controlView;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (controlView.getVisibility() == View.VISIBLE) {
            controlView.playAnimation(controlView.mode);
        }
    }
}
