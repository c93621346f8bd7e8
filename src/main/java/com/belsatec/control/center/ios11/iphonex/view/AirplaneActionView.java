/*
 * Airplane-mode tile that reads and writes the global airplane-mode setting and redraws its icon
 * from that setting after each write.
 */
package com.belsatec.control.center.ios11.iphonex.view;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.AttributeSet;

import com.belsatec.control.center.ios11.iphonex.R;

/**
 * Airplane-mode tile whose icon follows Settings.Global.AIRPLANE_MODE_ON.
 */
public class AirplaneActionView extends ImageViewClickAnimation {

    public AirplaneActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The icon is set from the stored setting in the constructor, so the tile shows the right
        // state before its first draw.
        refreshState();
    }

    public final boolean isAirplaneModeOn() {
        // Any nonzero stored value counts as on, and a missing setting defaults to 0, which is
        // off.
        return Settings.Global.getInt(getContext().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * Throws a SecurityException where the system keeps this setting to itself; ControlView then
     * opens the airplane-mode settings screen.
     */
    public final void setAirplaneMode(boolean on) {
        Settings.Global.putInt(getContext().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, on ? 1 : 0);
        // If putInt throws, the broadcast and the redraw never happen.
        Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        intent.putExtra("state", on);
        getContext().sendBroadcast(intent);
        // The icon is read back from the setting rather than taken from on, so it shows what was
        // actually stored.
        refreshState();
    }

    public final void refreshState() {
        setImageResource(isAirplaneModeOn() ? R.drawable.ic_airplane_on : R.drawable.ic_airplane_off);
    }
}
