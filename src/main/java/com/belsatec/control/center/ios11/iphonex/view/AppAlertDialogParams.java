/*
 * Plain holder of dialog options: the context and theme are fixed when it is built, and the texts,
 * button listeners and cancel flags are filled in afterwards.
 */
package com.belsatec.control.center.ios11.iphonex.view;

import android.content.Context;
import android.content.DialogInterface;

/**
 * What AppAlertDialogBuilder collects before it builds the dialog.
 */
final class AppAlertDialogParams {
    final Context context;
    final int theme;
    CharSequence title;
    CharSequence message;
    CharSequence positiveText;
    DialogInterface.OnClickListener positiveListener;
    CharSequence negativeText;
    DialogInterface.OnClickListener negativeListener;
    /**
     * Both flags stay false unless the builder sets them.
     */
    boolean cancelable;
    boolean canceledOnTouchOutside;

    AppAlertDialogParams(Context context, int theme) {
        this.context = context;
        this.theme = theme;
    }
}
