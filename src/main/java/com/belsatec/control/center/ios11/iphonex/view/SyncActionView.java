/*
 * Auto-sync tile that reads and sets the global sync switch, which covers all accounts.
 */
package com.belsatec.control.center.ios11.iphonex.view;

import android.content.ContentResolver;
import android.content.Context;
import android.util.AttributeSet;

/**
 * Auto-sync tile, drawn dimmed while the master sync switch is off.
 */
public class SyncActionView extends ImageViewClickAnimation {

    public SyncActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This is static because it reads a global switch and needs no view.
     */
    public static boolean isSyncEnabled() {
        return ContentResolver.getMasterSyncAutomatically();
    }

    public final void setSyncEnabled(boolean enabled) {
        ContentResolver.setMasterSyncAutomatically(enabled);
        // The tile's look changes only here, and it follows the value requested.
        setAlpha(enabled ? 1 : 0.3f);
    }
}
