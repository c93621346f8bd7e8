/*
 * Click handler for the positive text button: it keeps the dialog, the caller's listener and the
 * button id, and hands all three to onButtonClicked, which runs the listener and then applies the
 * dismiss gate.
 */
package com.belsatec.control.center.ios11.iphonex.view;

import android.content.DialogInterface;
import android.view.View;

final class PositiveButtonListener implements View.OnClickListener {

    private AppAlertDialog dialog;

    private DialogInterface.OnClickListener listener;

    private int which;

    PositiveButtonListener(AppAlertDialog dialog, DialogInterface.OnClickListener onClickListener, int which) {
        this.dialog = dialog;
        this.listener = onClickListener;
        this.which = which;
    }

    @Override
    public final void onClick(View view) {
        dialog.onButtonClicked(listener, which);
    }
}
