/*
 * Bluetooth tile that switches the default adapter on or off and shows its state in the icon.
 */
package com.belsatec.control.center.ios11.iphonex.view;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.util.AttributeSet;

import com.belsatec.control.center.ios11.iphonex.R;

/**
 * Bluetooth tile whose icon follows the default adapter; a device without one shows it off.
 */
public class BluetoothActionView extends ImageViewClickAnimation {
    /**
     * This is null on a device without Bluetooth, and every method checks for that before touching
     * it.
     */
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

    public BluetoothActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshState();
    }

    public final boolean isBluetoothEnabled() {
        return adapter != null && adapter.isEnabled();
    }

    public final void setBluetoothEnabled(boolean enabled) {
        if (adapter != null) {
            if (enabled) {
                adapter.enable();
            } else {
                adapter.disable();
            }
        }
        // enable and disable only start the change, so isEnabled read here can still give the
        // previous state.
        refreshState();
    }

    public final void refreshState() {
        setImageResource(isBluetoothEnabled() ? R.drawable.ic_bluetooth_on : R.drawable.ic_bluetooth_off);
    }
}
