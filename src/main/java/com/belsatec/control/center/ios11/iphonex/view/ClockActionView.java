package com.belsatec.control.center.ios11.iphonex.view;

import android.content.Context;
import android.content.Intent;
import android.provider.AlarmClock;
import android.util.AttributeSet;

import com.belsatec.control.center.ios11.iphonex.util.PreferenceStore;

/**
 * Clock shortcut: after its animation it opens the clock app chosen in ChooseAppSettings, or the
 * system alarms, and hides the control center.
 */
public class ClockActionView extends ImageViewClickAnimation {
    Context context;

    public ClockActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    static void openClock(Context context) {
        launchSavedApp(context, PreferenceStore.getInstance().getClockApplication(),
                new Intent(AlarmClock.ACTION_SHOW_ALARMS));
    }

    static void finishAction(ClockActionView view) {
        hideControlCenterService(view.context);
    }

    public final void openClock() {
        clickAnimation.setAnimationListener(new ClockActionAnimationListener(this));
        startAnimation(pressAnimation);
    }
}
