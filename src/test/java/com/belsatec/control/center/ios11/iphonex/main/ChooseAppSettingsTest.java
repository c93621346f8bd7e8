/*
 * Tests the app picker opened for the clock tile. It installs launchable packages into
 * Robolectric's package manager, opens the screen, waits for the loading dialog to close, and
 * reads the visible rows back as labels, with a star on the row whose radio button shows. It
 * checks ordering by label, the mark on the stored clock app, saving a clicked row, and an empty
 * list with an error toast when no app can be launched.
 */
package com.belsatec.control.center.ios11.iphonex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belsatec.control.center.ios11.iphonex.R;
import com.belsatec.control.center.ios11.iphonex.TestSupport;
import com.belsatec.control.center.ios11.iphonex.util.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChooseAppSettingsTest {
    private Application app;

    @Before
    public void setUp() {
        // Binding first makes PreferenceStore read and write this test's own preference files, so
        // the clock app saved below is the one the screen sees.
        TestSupport.bindPreferenceStore();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Registers a package with one activity, packageName + ".Main", carrying a MAIN/LAUNCHER
     * filter so that launcher queries find it. The label is a plain nonLocalizedLabel, so no
     * string resource is needed, and the package name is returned.
     */
    public static String install(Context app, String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        return packageName;
    }

    /** Opens the screen as a long press on the clock tile does and waits for its load task. */
    private RecyclerView openForClock() throws InterruptedException {
        Intent intent = new Intent(app, ChooseAppSettings.class).putExtra("app_type", WidgetType.CLOCK_TYPE);
        ChooseAppSettings activity = Robolectric.buildActivity(ChooseAppSettings.class, intent).setup().get();
        assertEquals(app.getString(R.string.settings_choose_app_title3), activity.getTitle());
        // Polls up to 200 times, 10 ms apart, idling the main looper each time so the load task's
        // result can reach the main thread and close the dialog. The assertion after the loop
        // fails if about two seconds were not enough.
        for (int i = 0; i < 200 && activity.loadingDialog.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(activity.loadingDialog.isShowing());
        return activity.findViewById(R.id.add_apps_list);
    }

    private static List<String> shown(RecyclerView list) {
        // Idles first so pending adapter updates are bound. Only attached children are read, so
        // rows laid out off screen would be missing.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            boolean marked = row.findViewById(R.id.radioButton).getVisibility() == View.VISIBLE;
            rows.add((marked ? "*" : "") + ((TextView) row.findViewById(R.id.labelView)).getText());
        }
        return rows;
    }

    @Test
    public void listsLaunchableAppsByLabelMarksTheSavedOneAndSavesTheChoice() throws Exception {
        install(app, "com.example.zeta", "Zeta Clock");
        install(app, "com.example.alpha", "Alpha Clock");
        PreferenceStore.getInstance().setClockApplication("com.example.zeta");

        RecyclerView list = openForClock();
        // Zeta is installed before Alpha, yet the rows come sorted by label. Control Center is
        // this app's own MainActivity entry, as the next test shows by removing its filter. Zeta
        // carries the star because it is the stored clock app.
        assertEquals(Arrays.asList("Alpha Clock", "Control Center", "*Zeta Clock"), shown(list));

        // Clicking the first row stores Alpha's package and moves the star to that row.
        list.getChildAt(0).performClick();
        assertEquals("com.example.alpha", PreferenceStore.getInstance().getClockApplication());
        assertEquals(Arrays.asList("*Alpha Clock", "Control Center", "Zeta Clock"), shown(list));
    }

    @Test
    public void toastsWhenNoAppCanBeLaunched() throws Exception {
        // This test installs no packages, so removing MainActivity's launcher filter leaves
        // nothing launchable.
        shadowOf(app.getPackageManager()).clearIntentFilterForActivity(new ComponentName(app, MainActivity.class));

        RecyclerView list = openForClock();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(app.getString(R.string.c_uh_oh_something_went_wrong), ShadowToast.getTextOfLatestToast());
    }
}
