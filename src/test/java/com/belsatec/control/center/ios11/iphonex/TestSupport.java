package com.belsatec.control.center.ios11.iphonex;

import android.content.Context;
import android.content.SharedPreferences;

import com.belsatec.control.center.ios11.iphonex.util.PreferenceStore;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * PreferenceStore is a process-wide singleton, while Robolectric gives every test a new
 * application with empty preference files. bindPreferenceStore points the singleton at the current
 * test's files, as a new process would.
 */
public final class TestSupport {

    public static PreferenceStore bindPreferenceStore() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceStore store = PreferenceStore.getInstance();
        SharedPreferences config = context.getSharedPreferences("control_center_config", 0);
        config.registerOnSharedPreferenceChangeListener(store);
        set(store, "defaultPrefs", config);
        set(store, "appPrefs", context.getSharedPreferences(context.getPackageName() + "_preferences", 0));
        return store;
    }

    private static void set(PreferenceStore store, String name, Object value) {
        try {
            Field field = PreferenceStore.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(store, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
