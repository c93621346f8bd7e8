/*
 * Base for observers of system settings. Subclasses supply the URIs, register() subscribes this
 * object to each one through the context's content resolver, and change callbacks go to the
 * listener if one is set. unregister() removes every subscription and drops the listener.
 */
package com.belsatec.control.center.ios11.iphonex.main.observer;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;

public abstract class SettingsObserver extends ContentObserver {

    private ContentResolver resolver;
    protected Context context;
    protected SettingsListener listener;

    public SettingsObserver(Context context) {
        // A null handler means onChange is delivered on a binder thread rather than on a
        // particular looper.
        super(null);
        this.context = context;
        this.resolver = context.getContentResolver();
    }

    /**
     * Returns this so the call can be chained with register().
     */
    public final SettingsObserver setListener(SettingsListener listener) {
        this.listener = listener;
        return this;
    }

    public final void register() {
        // Passing false matches each URI exactly, not its descendants. getUris() is called again
        // here, so subclasses may build a new array each time.
        for (Uri uri : getUris())
            resolver.registerContentObserver(uri, false, this);
    }

    public final void unregister() {
        resolver.unregisterContentObserver(this);
        listener = null;
    }

    public abstract Uri[] getUris();

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (listener != null)
            listener.onSettingsChanged(this);
    }

}
