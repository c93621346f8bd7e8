/*
 * Collects title, message, button and cancel settings in an AppAlertDialogParams and turns them
 * into a configured AppAlertDialog in build(). Each setter stores one value and returns the
 * builder for chaining; no dialog exists until build(), and each build() call creates a new dialog
 * from the same stored settings.
 */
package com.belsatec.control.center.ios11.iphonex.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.belsatec.control.center.ios11.iphonex.R;

public final class AppAlertDialogBuilder {
    private AppAlertDialogParams builderParams;

    public AppAlertDialogBuilder(Context context) {
        this(context, 0);
    }

    private AppAlertDialogBuilder(Context context, int i) {
        this.builderParams = new AppAlertDialogParams(context, 0);
    }

    public final AppAlertDialog build() {

        // Becomes true when either button has text; it decides whether the checkbox row is shown.
        boolean showButton = false;
        // A theme of 0 selects the one-argument constructor and its AppAlertDialogTheme style.
        AppAlertDialog dialog = builderParams.theme == 0 ? new AppAlertDialog(builderParams.context) : new AppAlertDialog(builderParams.context, builderParams.theme);
        AppAlertDialogParams params = builderParams;
        dialog.setTitle(params.title);
        if (params.message != null) {
            dialog.setMessage(params.message);
        }
        // A button with no stored text is removed with View.GONE.
        if (params.positiveText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, params.positiveText, params.positiveListener);
            showButton = true;
        } else {
            dialog.hideButton(DialogInterface.BUTTON_POSITIVE);
        }
        if (params.negativeText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, params.negativeText, params.negativeListener);
            showButton = true;
        } else {
            dialog.hideButton(DialogInterface.BUTTON_NEGATIVE);
        }
        dialog.checkBoxContainer.setVisibility(showButton ? View.VISIBLE : View.GONE);
        dialog.setCheckBoxVisible( false, null);
        dialog.dismissChecker =  null;
        dialog.setCancelable(builderParams.cancelable);
        dialog.setCanceledOnTouchOutside(builderParams.canceledOnTouchOutside);
        dialog.setOnCancelListener(null);
        dialog.setOnDismissListener(null);
        // A non-cancelable dialog gets DialogKeyListener, which swallows back and menu presses;
        // cancelable ones have any key listener cleared.
        if (!builderParams.cancelable) {
            dialog.setOnKeyListener(new DialogKeyListener(this));
        } else {
            dialog.setOnKeyListener( null);
        }
        return dialog;
    }


    public final AppAlertDialogBuilder setPositiveButton(int i, DialogInterface.OnClickListener onClickListener) {
        // The label always comes from the dialog_open string; the listener is held until build().
        builderParams.positiveText = builderParams.context.getString(R.string.dialog_open);
        builderParams.positiveListener = onClickListener;
        return this;
    }

    public final AppAlertDialogBuilder setTitle(CharSequence title) {
        builderParams.title = title;
        return this;
    }

    public final AppAlertDialogBuilder setCancelable(boolean cancelable) {
        builderParams.cancelable = cancelable;
        return this;
    }

    public final AppAlertDialogBuilder setNegativeButton(int i, DialogInterface.OnClickListener onClickListener) {
        // getText keeps any styling in the dialog_cancel resource, unlike getString used for the
        // positive label.
        builderParams.negativeText = builderParams.context.getText(R.string.dialog_cancel);
        builderParams.negativeListener = onClickListener;
        return this;
    }

    public final AppAlertDialogBuilder setMessage(CharSequence message) {
        builderParams.message = message;
        return this;
    }

    public final AppAlertDialogBuilder setCanceledOnTouchOutside(boolean flag) {
        builderParams.canceledOnTouchOutside = flag;
        return this;
    }
}
