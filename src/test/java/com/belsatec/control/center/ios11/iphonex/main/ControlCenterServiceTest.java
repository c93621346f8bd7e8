/*
 * Drives ControlCenterService with start intents carrying the extras the settings screens send. It
 * then checks the overlay windows added to Robolectric's window manager, their layout params, the
 * handle colour, the keep-alive notification and what the service writes to PreferenceStore. Each
 * test reuses one ServiceController, so every command reaches the same service instance and its
 * windows. Other cases cover a null restart intent, the intent the service sends itself on create,
 * the lock-screen option without overlay permission, and touch gestures that open the control
 * panel and bring the handle back.
 */
package com.belsatec.control.center.ios11.iphonex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.belsatec.control.center.ios11.iphonex.R;
import com.belsatec.control.center.ios11.iphonex.TestSupport;
import com.belsatec.control.center.ios11.iphonex.util.AppUtils;
import com.belsatec.control.center.ios11.iphonex.util.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ControlCenterServiceTest {
    private Application app;
    private PreferenceStore store;
    /**
     * Null until the first start call builds the service; after that it is reused so that commands
     * pile up on one instance.
     */
    private ServiceController<ControlCenterService> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        store = TestSupport.bindPreferenceStore();
    }

    /**
     * Boolean values become boolean extras and anything else is cast to Integer, so a value of any
     * other type throws ClassCastException here.
     */
    private Intent intent(String key, Object value) {
        Intent intent = new Intent(app, ControlCenterService.class);
        if (value instanceof Boolean) {
            intent.putExtra(key, (Boolean) value);
        } else {
            intent.putExtra(key, (Integer) value);
        }
        return intent;
    }

    private ControlCenterService start(Intent intent) {
        // onCreate runs only on the first call; later calls swap in the new intent before the next
        // onStartCommand, with flags 0 and start id 1. Idling the main looper afterwards runs
        // whatever the service posted.
        if (controller == null) {
            controller = Robolectric.buildService(ControlCenterService.class, intent).create();
        } else {
            controller.withIntent(intent);
        }
        controller.startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private ControlCenterService show(int type) {
        return start(intent("is_show_action", true).putExtra("show_action_type", type));
    }

    private List<View> windows() {
        // Lists the views currently added through the shadow window manager; a removed window no
        // longer appears, which is how hiding is checked.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private WindowManager.LayoutParams params(View view) {
        return (WindowManager.LayoutParams) view.getLayoutParams();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private int color(ControlCenterService service) {
        // The handle is panelLayout's first child, and its GradientDrawable background carries the
        // colour being checked.
        return ((GradientDrawable) service.panelLayout.getChildAt(0).getBackground()).getColor().getDefaultColor();
    }

    private void settle() {
        // Advances the main looper clock by one second so that delayed posts and view animations
        // started by a gesture or command finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void showOnLeftEdgeThenHide() {
        store.setActionColor(0xFF112233);
        ControlCenterService service = show(1);

        List<View> windows = windows();
        // Showing adds two windows: panelLayout, which holds the handle, and controlView, which is
        // added already but stays GONE until the panel opens.
        assertEquals(2, windows.size());
        assertTrue(windows.contains(service.panelLayout));
        assertTrue(windows.contains(service.controlView));
        WindowManager.LayoutParams lp = params(service.panelLayout);
        // 19 is Gravity.LEFT | Gravity.CENTER_VERTICAL, and the left-edge handle is 20 dp wide by
        // 100 dp tall at the stored default size.
        assertEquals(19, lp.gravity);
        assertEquals(AppUtils.dpToPx(100), lp.height);
        assertEquals(AppUtils.dpToPx(20), lp.width);
        assertEquals(R.style.action_panel_animation_left, lp.windowAnimations);
        // This is the window type while the lock-screen option is off.
        assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, lp.type);
        assertEquals(0xFF112233, color(service));
        assertEquals(View.GONE, service.controlView.getVisibility());
        // Showing also posts the KeepAliveService notification and records edge 1 and status true
        // in the store.
        assertNotNull(shadowOf(notifications()).getNotification(KeepAliveService.NOTIFICATION_ID));
        assertEquals(1, store.getActionType());
        assertTrue(store.getStatus());

        // Hiding removes the handle window, cancels the notification and clears status, and its
        // last broadcast is action_stop_service.
        start(intent("is_show_action", false));
        assertFalse(windows().contains(service.panelLayout));
        assertNull(shadowOf(notifications()).getNotification(KeepAliveService.NOTIFICATION_ID));
        assertFalse(store.getStatus());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("action_stop_service", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void edgeChangeWhileShownSwapsLayoutAndAnimation() {
        ControlCenterService service = show(1);
        View oldHandle = service.panelLayout.getChildAt(0);
        // Switching edges while shown reuses the same window. Gravity 81 is Gravity.BOTTOM |
        // Gravity.CENTER_HORIZONTAL, width and height swap into a 100 by 20 dp bar, the old handle
        // view is replaced by a single new one, and the window count stays at two.
        show(0);
        WindowManager.LayoutParams lp = params(service.panelLayout);
        assertEquals(81, lp.gravity);
        assertEquals(AppUtils.dpToPx(100), lp.width);
        assertEquals(AppUtils.dpToPx(20), lp.height);
        assertEquals(R.style.action_panel_animation_top, lp.windowAnimations);
        assertNotSame(oldHandle, service.panelLayout.getChildAt(0));
        assertEquals(1, service.panelLayout.getChildCount());
        assertEquals(0, store.getActionType());
        assertEquals(2, windows().size());

        show(2);
        // 21 is Gravity.RIGHT | Gravity.CENTER_VERTICAL.
        assertEquals(21, params(service.panelLayout).gravity);
        assertEquals(R.style.action_panel_animation_right, params(service.panelLayout).windowAnimations);
    }

    @Test
    public void settingsExtrasUpdateHandleAndStore() {
        ControlCenterService service = show(2);
        // While the handle is shown, colour and size extras are applied at once and also stored.
        start(intent("update_action_color", 0xFF00FF00));
        assertEquals(0xFF00FF00, color(service));
        assertEquals(0xFF00FF00, store.getActionColor());

        start(intent("update_action_percent", 100));
        // A size of 100 percent gives a 150 dp handle; the hidden-update test below shows that 0
        // percent gives 60 dp.
        assertEquals(AppUtils.dpToPx(150), params(service.panelLayout).height);
        assertEquals(100, store.getActionSizePercent());

        start(intent("is_touch_open", true));
        start(intent("is_vibrator", false));
        assertTrue(store.isActionTouchOpen());
        assertFalse(store.isActionVibrator());

        // The notification option takes effect live: off cancels the keep-alive notification, and
        // on posts it again while the handle is shown.
        start(intent("is_show_notification", false));
        assertFalse(store.isActionShowNotification());
        assertNull(shadowOf(notifications()).getNotification(KeepAliveService.NOTIFICATION_ID));
        start(intent("is_show_notification", true));
        assertNotNull(shadowOf(notifications()).getNotification(KeepAliveService.NOTIFICATION_ID));

        ShadowSettings.setCanDrawOverlays(true);
        // With overlay permission granted, turning the lock-screen option on moves both existing
        // windows to TYPE_SYSTEM_ERROR without adding new ones.
        start(intent("is_lock_screen_show", true));
        assertTrue(store.isActionLockScreenOn());
        assertEquals(2, windows().size());
        for (View window : windows()) {
            assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, params(window).type);
        }
    }

    @Test
    public void updatesWhileHiddenAreOnlyStored() {
        ControlCenterService service = show(1);
        start(intent("is_show_action", false));
        // With the handle hidden, size and colour extras only reach the store, and
        // is_show_notification true posts nothing. Showing again then draws the handle from the
        // stored values, so 0 percent gives a 60 dp height.
        start(intent("update_action_color", 0xFF0000FF));
        start(intent("update_action_percent", 0));
        assertEquals(0xFF0000FF, store.getActionColor());
        assertEquals(0, store.getActionSizePercent());
        assertFalse(windows().contains(service.panelLayout));
        start(intent("is_show_notification", true));
        assertNull(shadowOf(notifications()).getNotification(KeepAliveService.NOTIFICATION_ID));

        show(1);
        assertEquals(0xFF0000FF, color(service));
        assertEquals(AppUtils.dpToPx(60), params(service.panelLayout).height);
    }

    @Test
    public void nullIntentRestoresHandleOnlyWhenStatusOn() {
        store.setStatus(false);
        store.setActionType(2);
        // Built without the shared controller so that onStartCommand can be called directly with a
        // null intent, as the system does when it restarts a sticky service.
        ControlCenterService service = Robolectric.buildService(ControlCenterService.class).create().get();
        // START_STICKY is returned even when there is nothing to show. With status off, no window
        // is added and status stays off.
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1));
        assertTrue(windows().isEmpty());
        assertFalse(store.getStatus());

        store.setStatus(true);
        // Once status is on, a null intent re-adds the handle on the stored edge 2.
        service.onStartCommand(null, 0, 2);
        assertTrue(windows().contains(service.panelLayout));
        assertEquals(21, params(service.panelLayout).gravity);
    }

    @Test
    public void lockScreenOptionWithoutPermissionIsTurnedOff() {
        // A stored lock-screen option without overlay permission is turned off when the handle is
        // shown. The plain alert window type is used, and the change goes out as the first
        // broadcast with a false sp_lock_screen_change extra.
        store.setActionLockScreenOn(true);
        ShadowSettings.setCanDrawOverlays(false);
        ControlCenterService service = show(0);
        assertFalse(store.isActionLockScreenOn());
        assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, params(service.panelLayout).type);
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("sp_lock_screen_change", sent.getAction());
        assertFalse(sent.getBooleanExtra("sp_lock_screen_change", true));
    }

    @Test
    public void keepAliveStartsItselfWithoutChangingAnything() {
        store.setStatus(false);
        // Creating the service alone makes it start itself with an intent that has no extras;
        // delivering that intent adds no window and leaves status off.
        controller = Robolectric.buildService(ControlCenterService.class).create();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ControlCenterService.class.getName(), started.getComponent().getClassName());
        assertNull(started.getExtras());
        start(started);
        assertTrue(windows().isEmpty());
        assertFalse(store.getStatus());
    }

    @Test
    public void notificationOptionOffKeepsNotificationHidden() {
        // With the notification option off, showing still sets status, but no notification of any
        // id is posted.
        store.setActionShowNotification(false);
        show(0);
        assertTrue(store.getStatus());
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    /**
     * Sends a three-event drag along y 50 on panelLayout: down at fromX, a move at the midpoint
     * and up at toX, 10 ms apart. For 200 to 0, the move lands at x 100.
     */
    private void touch(ControlCenterService service, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        service.panelLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 50, 0));
        service.panelLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 50, 0));
        service.panelLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 50, 0));
    }

    @Test
    public void flingTowardScreenOpensPanelAndClosingBringsHandleBack() {
        store.setActionVibrator(false);
        ControlCenterService service = show(1);
        // On the left edge, a drag from 200 to 0 points off screen and leaves the panel closed.
        touch(service, 200, 0);
        settle();
        assertEquals(View.GONE, service.controlView.getVisibility());

        // A drag from 0 to 200 points into the screen: controlView shows, and the handle is hidden
        // with its alpha at 0.
        touch(service, 0, 200);
        settle();
        assertEquals(View.VISIBLE, service.controlView.getVisibility());
        assertEquals(View.GONE, service.panelLayout.getVisibility());
        assertEquals(0f, service.panelLayout.getAlpha(), 0.01f);

        // Dismissing the panel brings the handle back, visible and at full alpha, once the
        // animation has run.
        service.controlView.onPanelDismissed();
        settle();
        assertEquals(View.VISIBLE, service.panelLayout.getVisibility());
        assertEquals(1f, service.panelLayout.getAlpha(), 0.01f);
    }

    @Test
    public void touchOpensPanelAndVibrates() throws Exception {
        store.setActionTouchOpen(true);
        ControlCenterService service = show(2);
        long t = SystemClock.uptimeMillis();
        // With touch-open on, a lone ACTION_DOWN opens the panel without any drag.
        service.panelLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 50, 0));
        settle();
        assertEquals(View.VISIBLE, service.controlView.getVisibility());
        assertEquals(0f, service.panelLayout.getAlpha(), 0.01f);
        // The vibration may not be recorded yet when settle returns, so this polls up to 100
        // times, 20 ms apart, before expecting a 38 ms vibration.
        for (int i = 0; i < 100 && shadowOf(service.vibrator).getMilliseconds() == 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(38, shadowOf(service.vibrator).getMilliseconds());

        // is_show_control false closes the panel and restores the handle's alpha.
        start(intent("is_show_control", false));
        settle();
        assertEquals(View.GONE, service.controlView.getVisibility());
        assertEquals(1f, service.panelLayout.getAlpha(), 0.01f);
    }
}
