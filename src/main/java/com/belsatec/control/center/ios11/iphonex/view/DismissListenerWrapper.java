/*
 * Forwards dismiss events to an optional listener, so AppAlertDialog can accept null and still
 * install a non-null wrapper; with no listener, onDismiss does nothing.
 */
package com.belsatec.control.center.ios11.iphonex.view;

import android.content.DialogInterface;

final class DismissListenerWrapper implements DialogInterface.OnDismissListener {

    private DialogInterface.OnDismissListener listener;


    DismissListenerWrapper(AppAlertDialog dialog, DialogInterface.OnDismissListener onDismissListener) {
        this.listener = onDismissListener;

    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        if (listener != null) {
            listener.onDismiss(dialogInterface);
        }
    }
}
