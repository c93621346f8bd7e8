/*
 * Tests MainActivity's toolbar menu and its handle and about preference fragments. Items are
 * clicked, and the test checks PreferenceStore, the intents started for ControlCenterService and
 * other screens, and the toasts shown when nothing resolves. answer registers another app as able
 * to handle an intent, and checkActivities(true) makes Robolectric fail any start that nothing
 * resolves; this is how the error paths are reached. returnFrom plays out the overlay-permission
 * round trip: pause, change the granted state, deliver a result and resume. The last test sends
 * the app's state broadcasts and checks that both preference files follow them.
 */
package com.belsatec.control.center.ios11.iphonex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.belsatec.control.center.ios11.iphonex.R;
import com.belsatec.control.center.ios11.iphonex.TestSupport;
import com.belsatec.control.center.ios11.iphonex.util.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private Application app;
    private PreferenceStore store;
    /**
     * Kept so that returnFrom can pause and resume the same activity around a result.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        store = TestSupport.bindPreferenceStore();
    }

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Idling runs work the activity posted during launch before the test reads its state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Preference pref(int fragmentId, String key) {
        return ((PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(fragmentId)).findPreference(key);
    }

    private Intent nextService() {
        return shadowOf(app).getNextStartedService();
    }

    /**
     * The ResolveInfo names an activity in another package, so the intent resolves and a start or
     * chooser can use it.
     */
    private void answer(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "other.app";
        info.activityInfo.name = "other.app.Screen";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    private Intent overlaySettings() {
        return new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + app.getPackageName()));
    }

    /** Leaves for the settings screen that the fragment started, then comes back with a result. */
    private void returnFrom(int code, boolean grant) {
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.intent.getAction());
        // The support library carries a fragment's request code in the low 16 bits and the
        // fragment index above them. Masking recovers the code the fragment used: 2 for the status
        // switch and 3 for the lock-screen switch.
        assertEquals(code, asked.requestCode & 0xffff);
        controller.pause();
        ShadowSettings.setCanDrawOverlays(grant);
        // The result is RESULT_CANCELED whether or not access is granted, so these tests pass only
        // if the screen reads canDrawOverlays when the result arrives, not the result code.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        controller.resume();
    }

    @Test
    public void menuSharesFeedbackMailAndOpensStorePage() {
        answer(new Intent(Intent.ACTION_SEND).setType("text/plain"));
        start();
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        String store = "https://play.google.com/store/apps/details?id=" + app.getPackageName();

        // The share provider lists the apps that take the share intent; pick the first.
        MenuItem share = menu.findItem(R.id.action_share);
        menu.performIdentifierAction(R.id.action_share, 0);
        share.getSubMenu().performIdentifierAction(0, 0);
        Intent shared = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("text/plain", shared.getType());
        // The shared text is "Control Center: " followed by the store page URL built from the
        // package name.
        assertEquals("Control Center: " + store, shared.getStringExtra(Intent.EXTRA_TEXT));

        // Feedback starts a chooser wrapping an ACTION_SENDTO mailto intent with the subject
        // "[Control Center]".
        assertTrue(menu.performIdentifierAction(R.id.action_mail, 0));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:feedback@mail.example"), mail.getData());
        assertEquals("[Control Center]", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        assertTrue(menu.performIdentifierAction(R.id.action_setting, 0));
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), market.getData());
    }

    @Test
    public void feedbackWithoutMailClientShowsError() {
        start();
        // With checkActivities on and no mail client registered, the feedback start fails. Nothing
        // is recorded as started, and a fixed message is toasted instead.
        shadowOf(app).checkActivities(true);
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_mail, 0);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("There is no email client installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void statusSwitchShowsAndHidesHandleWithOverlayPermission() {
        ShadowSettings.setCanDrawOverlays(true);
        store.setActionType(2);
        start();
        // With permission granted, launching sends a show intent for stored edge 2 without any
        // click.
        Intent shown = nextService();
        assertEquals(ControlCenterService.class.getName(), shown.getComponent().getClassName());
        assertTrue(shown.getBooleanExtra("is_show_action", false));
        assertEquals(2, shown.getIntExtra("show_action_type", -1));

        SwitchPreferenceCompat status = (SwitchPreferenceCompat) pref(R.id.handle_settings, "preference_status");
        // Turning the switch off stores status false and sends a hide intent that still carries
        // the current edge.
        status.performClick();
        assertFalse(status.isChecked());
        assertFalse(store.getStatus());
        Intent hidden = nextService();
        assertFalse(hidden.getBooleanExtra("is_show_action", true));
        assertEquals(2, hidden.getIntExtra("show_action_type", -1));
    }

    @Test
    public void statusSwitchAsksForOverlayPermissionAndFollowsTheGrant() {
        ShadowSettings.setCanDrawOverlays(false);
        start();
        SwitchPreferenceCompat status = (SwitchPreferenceCompat) pref(R.id.handle_settings, "preference_status");
        // Without permission, the switch starts unchecked and launching starts no service.
        assertFalse(status.isChecked());
        assertNull(nextService());

        // No settings screen can ask: the error toast.
        status.performClick();
        assertEquals(app.getString(R.string.c_uh_oh_something_went_wrong), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        status.performClick();

        answer(overlaySettings());
        // Once a settings screen can answer, the click leaves the switch checked while permission
        // is requested with code 2. Coming back without a grant unchecks the switch, stores false
        // and starts no service.
        status.performClick();
        assertTrue(status.isChecked());
        returnFrom(2, false);
        assertFalse(status.isChecked());
        assertFalse(store.getStatus());
        assertNull(nextService());

        status.performClick();
        // Coming back with a grant keeps the switch on, stores status and sends a show intent.
        returnFrom(2, true);
        assertTrue(status.isChecked());
        assertTrue(store.getStatus());
        assertTrue(nextService().getBooleanExtra("is_show_action", false));
    }

    @Test
    public void switchesAreStoredAndSentToService() {
        ShadowSettings.setCanDrawOverlays(true);
        start();
        // Drops the show intent sent at launch so that the loop reads only intents from switch
        // clicks.
        nextService();
        Object[][] cases = {
                {"preference_vibrate", "is_vibrator"},
                {"preference_show_notification", "is_show_notification"},
                {"preference_touch_to_open", "is_touch_open"},
                {"preference_lock_screen_show", "is_lock_screen_show"}};
        for (Object[] c : cases) {
            SwitchPreferenceCompat sw = (SwitchPreferenceCompat) pref(R.id.handle_settings, (String) c[0]);
            boolean was = sw.isChecked();
            sw.performClick();
            Intent sent = nextService();
            // The extra is read with the old value as its default, so a missing extra fails just
            // as a wrong one does.
            assertEquals(c[0].toString(), !was, sent.getBooleanExtra((String) c[1], was));
        }
        // Each click flipped its switch from its default, so these values show the defaults were
        // vibrate and notification on, touch-to-open and lock-screen off. With permission granted,
        // the lock-screen switch needed no permission round trip.
        assertFalse(store.isActionVibrator());
        assertFalse(store.isActionShowNotification());
        assertTrue(store.isActionTouchOpen());
        assertTrue(store.isActionLockScreenOn());
    }

    @Test
    public void lockScreenSwitchAsksForPermissionAndKeepsOnlyAGrant() {
        ShadowSettings.setCanDrawOverlays(false);
        answer(overlaySettings());
        start();
        SwitchPreferenceCompat lock = (SwitchPreferenceCompat) pref(R.id.handle_settings, "preference_lock_screen_show");

        // Without permission, turning lock-screen on sends nothing until the permission result
        // decides. A denial unchecks the switch and stores false; a grant keeps it on, stores true
        // and sends is_lock_screen_show true.
        lock.performClick();
        assertNull(nextService());
        returnFrom(3, false);
        assertFalse(lock.isChecked());
        assertFalse(store.isActionLockScreenOn());

        lock.performClick();
        returnFrom(3, true);
        assertTrue(lock.isChecked());
        assertTrue(store.isActionLockScreenOn());
        assertTrue(nextService().getBooleanExtra("is_lock_screen_show", false));
    }

    @Test
    public void handleAndMusicItemsOpenTheirScreens() {
        start();
        // Size, position and colour all open HandleSettingsActivity, and each received intent can
        // start that screen; music control opens MusicPlayerSettings.
        for (String key : new String[]{"preference_size", "preference_position", "preference_color"}) {
            pref(R.id.handle_settings, key).performClick();
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(key, HandleSettingsActivity.class.getName(), opened.getComponent().getClassName());
            assertNotNull(Robolectric.buildActivity(HandleSettingsActivity.class, opened).setup().get());
        }
        pref(R.id.handle_settings, "preference_music_control").performClick();
        assertEquals(MusicPlayerSettings.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutItemsOpenStorePageAndPolicyOrShowError() {
        start();
        shadowOf(app).checkActivities(true);
        String error = app.getString(R.string.c_uh_oh_something_went_wrong);
        Preference rate = pref(R.id.about_settings, "preference_rate");
        Preference policy = pref(R.id.about_settings, "preference_policy");

        // With checkActivities on and nothing registered, rate and policy each toast the error and
        // start nothing, which gives two toasts.
        rate.performClick();
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        policy.performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(app).getNextStartedActivity());

        Uri page = Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName());
        Uri privacy = Uri.parse("https://privacy-policy.example/");
        // After both view intents are registered, rate opens the https store page and policy opens
        // the policy page, with no further toast.
        answer(new Intent(Intent.ACTION_VIEW, page));
        answer(new Intent(Intent.ACTION_VIEW, privacy));
        rate.performClick();
        assertEquals(page, shadowOf(app).getNextStartedActivity().getData());
        policy.performClick();
        assertEquals(privacy, shadowOf(app).getNextStartedActivity().getData());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void globalReceiverCopiesServiceStateIntoBothFiles() {
        store.setStatus(true);
        store.setActionLockScreenOn(true);
        String permission = "com.belsatec.control.center.ios11.iphonex.spchange";
        // Both broadcasts carry the app's permission string. After the looper runs the receiver,
        // the store shows lock-screen and status off, and the lock-screen key in the package's
        // default preferences file is false as well.
        app.sendBroadcast(new Intent("sp_lock_screen_change").putExtra("sp_lock_screen_change", false), permission);
        app.sendBroadcast(new Intent("action_stop_service").putExtra("action_stop_service", true), permission);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(store.isActionLockScreenOn());
        assertFalse(store.getStatus());
        assertFalse(app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .getBoolean("preference_lock_screen_show", true));
    }
}
