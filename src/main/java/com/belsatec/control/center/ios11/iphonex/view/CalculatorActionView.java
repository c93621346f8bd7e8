package com.belsatec.control.center.ios11.iphonex.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.belsatec.control.center.ios11.iphonex.util.PreferenceStore;

/**
 * Calculator shortcut: opens the calculator app chosen in ChooseAppSettings, or the system one, and
 * hides the control center.
 */
public class CalculatorActionView extends ImageViewClickAnimation {

    public CalculatorActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void openCalculator() {
        launchSavedApp(getContext(), PreferenceStore.getInstance().getCalculatorApplication(),
                Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALCULATOR));
        hideControlCenterService(getContext());
    }
}
