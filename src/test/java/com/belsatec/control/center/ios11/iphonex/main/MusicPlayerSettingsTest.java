/*
 * Robolectric tests for the MusicPlayerSettings screen. Each test registers fake media-button
 * receivers with the shadow package manager, then starts the activity through start(), which waits
 * until the screen's background load closes its loading dialog. The tests then check the receiver
 * list, the error toasts and the options menu. The saved player is a JSON string read and written
 * through PreferenceStore, so setUp binds the store before any test touches it. The state needed
 * to hide the menu item is notification-listener access, which the last test grants by writing the
 * enabled_notification_listeners secure setting.
 */
package com.belsatec.control.center.ios11.iphonex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.belsatec.control.center.ios11.iphonex.R;
import com.belsatec.control.center.ios11.iphonex.TestSupport;
import com.belsatec.control.center.ios11.iphonex.util.PreferenceStore;
import com.belsatec.control.center.ios11.iphonex.view.AppAlertDialog;
import com.belsatec.control.center.ios11.iphonex.view.DotsDrawable;
import com.belsatec.control.center.ios11.iphonex.view.GoogleProgressBar;
import com.belsatec.control.center.ios11.iphonex.view.LoadingDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerSettingsTest {

    /**
     * Application under test, set in setUp and used for the package manager, strings and started
     * activities.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestSupport.bindPreferenceStore();
    }

    /**
     * Registers info as one more resolver of ACTION_MEDIA_BUTTON, so the screen's receiver query
     * finds it; each call adds another entry.
     */
    private void addReceiver(ResolveInfo info) {
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MEDIA_BUTTON), info);
    }

    /**
     * Builds a receiver whose component is pkg plus ".Receiver" and whose label is label; for
     * ("com.a", "Alpha") this gives the name "com.a.Receiver" that the tap test later expects in
     * the stored JSON.
     */
    private static ResolveInfo receiver(String pkg, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Receiver";
        info.nonLocalizedLabel = label;
        return info;
    }

    /** Starts the screen and waits for its background load to close the loading dialog. */
    private MusicPlayerSettings start() throws InterruptedException {
        // setup() runs the activity through create, start and resume, so the loading dialog is
        // already the latest dialog when it returns.
        MusicPlayerSettings activity = Robolectric.buildActivity(MusicPlayerSettings.class).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        // The first child of the dialog's content is the progress bar; checking its indeterminate
        // drawable confirms the dialog draws the dots animation.
        View bar = ((ViewGroup) loading.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((GoogleProgressBar) bar).getIndeterminateDrawable() instanceof DotsDrawable);
        // The load runs off the main thread, so each round sleeps 10 ms and then runs queued
        // main-looper work; 500 rounds give it about five seconds to dismiss the dialog.
        for (int i = 0; i < 500 && loading.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails if the load never finished within the polling budget.
        assertFalse(loading.isShowing());
        return activity;
    }

    @Test
    public void listsReceiversByLabelWithTheSavedOneMarkedAndStoresATap() throws Exception {
        // Bravo is added before Alpha, so the expected Alpha-then-Bravo order shows the list is
        // sorted by label, not by registration order.
        addReceiver(receiver("com.b", "Bravo"));
        addReceiver(receiver("com.a", "Alpha"));
        // The saved choice matches Bravo only by its "name" field, so the second row is the one
        // that must show its radio button.
        PreferenceStore.getInstance().setMusicPlayer("{\"name\":\"com.b.Receiver\"}");
        RecyclerView list = start().findViewById(R.id.recycler_view);
        // A RecyclerView creates no child rows until it is measured and laid out; without this,
        // getChildCount would be 0.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);

        assertEquals(2, list.getChildCount());
        String[] labels = {"Alpha", "Bravo"};
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            assertEquals(labels[i], ((TextView) row.findViewById(R.id.labelView)).getText().toString());
            // The radio button is visible only for index 1 (Bravo), the saved receiver.
            assertEquals(i == 1, row.findViewById(R.id.radioButton).getVisibility() == View.VISIBLE);
        }
        // Tapping Alpha replaces the stored JSON with Alpha's label, package and component name.
        list.getChildAt(0).performClick();
        JSONObject saved = new JSONObject(PreferenceStore.getInstance().getMusicPlayer());
        assertEquals("Alpha", saved.getString("app"));
        assertEquals("com.a", saved.getString("pkg"));
        assertEquals("com.a.Receiver", saved.getString("name"));
    }

    @Test
    public void emptyAndFailingReceiverListsToastAndShowNothing() throws Exception {
        // The first run has no receivers, so the list is empty. Between runs, a ResolveInfo with
        // no activityInfo is added, so the second run's load fails. Both runs show zero items and
        // the same toast, and the shown-toast count grows to match the run number.
        for (int run = 1; run <= 2; run++) {
            RecyclerView list = start().findViewById(R.id.recycler_view);
            assertEquals(0, list.getAdapter().getItemCount());
            assertEquals(run, ShadowToast.shownToastCount());
            assertEquals(app.getString(R.string.c_uh_oh_something_went_wrong), ShadowToast.getTextOfLatestToast());
            addReceiver(new ResolveInfo());
        }
    }

    @Test
    public void keepAliveItemShowsOnlyWithoutAccessAndItsDialogOpensListenerSettings() throws Exception {
        MusicPlayerSettings activity = start();
        // The PopupMenu only supplies a real Menu for onCreateOptionsMenu to fill.
        Menu menu = new PopupMenu(activity, activity.findViewById(R.id.recycler_view)).getMenu();
        activity.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.keepAlive));

        // The dialog is opened twice: first confirmed with button1 (open), then dismissed with
        // button2 (cancel). Each click must close the dialog.
        for (int button : new int[] {R.id.button1, R.id.button2}) {
            shadowOf(activity).clickMenuItem(R.id.keepAlive);
            AppAlertDialog dialog = (AppAlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(app.getString(R.string.keep_alive_title), ((TextView) dialog.findViewById(R.id.title)).getText().toString());
            assertEquals(app.getString(R.string.keep_alive_message), ((TextView) dialog.findViewById(R.id.message)).getText().toString());
            assertEquals(app.getString(R.string.dialog_open), ((TextView) dialog.findViewById(R.id.button1)).getText().toString());
            assertEquals(app.getString(R.string.dialog_cancel), ((TextView) dialog.findViewById(R.id.button2)).getText().toString());
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
        }
        // Only the open button started an activity: the notification-listener settings screen. The
        // following null shows that cancel started nothing.
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Lists this app's NotificationListener as enabled, which grants the access that hides the
        // keep-alive item.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationListener.class).flattenToString());
        // onCreateOptionsMenu adds to whatever the menu already holds, so the menu is cleared
        // before rebuilding to see that nothing is added.
        menu.clear();
        activity.onCreateOptionsMenu(menu);
        assertEquals(0, menu.size());
    }
}
