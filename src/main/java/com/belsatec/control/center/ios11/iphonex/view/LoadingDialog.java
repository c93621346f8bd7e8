/*
 * Progress dialog that replaces the standard progress layout with loading_dialog in onCreate and
 * makes the window background transparent, so only the layout's own views are drawn.
 */
package com.belsatec.control.center.ios11.iphonex.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.belsatec.control.center.ios11.iphonex.R;

// 等待提示框
public final class LoadingDialog extends ProgressDialog {
    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.loading_dialog);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
