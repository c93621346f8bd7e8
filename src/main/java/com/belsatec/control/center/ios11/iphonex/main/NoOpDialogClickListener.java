/*
 * Negative-button handler for the keepAlive dialog; it takes no action of its own, and the
 * constructor argument is ignored.
 */
package com.belsatec.control.center.ios11.iphonex.main;

import android.content.DialogInterface;

final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    NoOpDialogClickListener(MusicPlayerSettings musicPlayerSettings) {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
