/*
 * Launches whichever activity the manifest declares as this package's launcher, rather than a
 * named class. It checks that the toolbar title is the app name and that both preference fragments
 * hold their expected keys.
 */
package com.belsatec.control.center.ios11.iphonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherActivityShowsToolbarAndSettingsLists() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when no launcher activity is declared, and then
        // the next line fails.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());

        // setup() runs the activity through create, start, resume and visible, so both fragments
        // are attached before they are looked up.
        FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(launcher, launch).setup().get();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(context.getString(R.string.app_name), toolbar.getTitle());
        // findPreference returns null for a key the fragment does not hold, so each assertNotNull
        // checks that one key is present.
        PreferenceFragmentCompat handle = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.handle_settings);
        assertNotNull(handle.findPreference("preference_status"));
        assertNotNull(handle.findPreference("preference_music_control"));
        PreferenceFragmentCompat about = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.about_settings);
        assertNotNull(about.findPreference("preference_rate"));
    }
}
