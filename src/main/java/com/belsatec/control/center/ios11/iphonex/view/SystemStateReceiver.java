/*
 * Maps broadcast actions to refresh calls on ControlView's child views. Airplane mode, Wi-Fi
 * state, Bluetooth adapter state, volume and ringer mode each refresh one control, and the last
 * branch resets the flash icon. A null intent is ignored, and each broadcast runs at most one
 * branch because the checks are chained with else.
 */
package com.belsatec.control.center.ios11.iphonex.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belsatec.control.center.ios11.iphonex.R;

// 监听系统广播
final class SystemStateReceiver extends BroadcastReceiver {
    private ControlView controlView;

    SystemStateReceiver(ControlView controlView) {
        this.controlView = controlView;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String str = intent.getAction();
            // 广播变化
            if ("android.intent.action.AIRPLANE_MODE".equals(str)) {
                controlView.airplaneView.refreshState();

            } else if ("android.net.wifi.WIFI_STATE_CHANGED".equals(str)) {
                controlView.wifiView.update();
            } else if ("android.bluetooth.adapter.action.STATE_CHANGED".equals(str)) {
                controlView.bluetoothView.refreshState();
            } else if ("android.media.VOLUME_CHANGED_ACTION".equals(str)) {
                controlView.refreshVolume();
            } else if ("android.media.RINGER_MODE_CHANGED".equals(str)) {
                controlView.silentView.refreshIcon();
            } else if ("flash_state_changed_action".endsWith(str)) {
                // The icon follows the flash state read from FlashActionView.isFlashEnabled(), not
                // any data carried by the intent.
                controlView.flashView.setImageResource(FlashActionView.isFlashEnabled() ? R.drawable.ic_flash_on : R.drawable.ic_flash_off);
            }


        }
    }
}
