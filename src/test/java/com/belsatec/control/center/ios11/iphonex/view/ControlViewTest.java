/*
 * Robolectric tests for ControlView, the overlay panel. Each test opens the panel through open(),
 * which builds it with a context and adds it to the window manager as ControlCenterService does.
 * The tests then drive clicks, touches, key events, content-observer notifications and broadcasts,
 * and read back system settings, shadowed system services and the drawable resource behind each
 * icon. The field closed counts calls to the view's close callback, so tests can check how many
 * times the panel asked to be closed. setUp puts brightness in manual mode at 200, the value
 * several tests expect the slider and icon to show. Timing is advanced with idle(), which runs
 * main-looper work due within the next second.
 */
package com.belsatec.control.center.ios11.iphonex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.belsatec.control.center.ios11.iphonex.R;
import com.belsatec.control.center.ios11.iphonex.TestSupport;
import com.belsatec.control.center.ios11.iphonex.device.flash.FlashHelper;
import com.belsatec.control.center.ios11.iphonex.main.ChooseAppSettings;
import com.belsatec.control.center.ios11.iphonex.main.ChooseAppSettingsTest;
import com.belsatec.control.center.ios11.iphonex.main.ControlCenterService;
import com.belsatec.control.center.ios11.iphonex.main.WidgetType;
import com.belsatec.control.center.ios11.iphonex.main.observer.BrightnessObserver;
import com.belsatec.control.center.ios11.iphonex.util.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ControlViewTest {
    private Application app;
    private ContentResolver resolver;
    /**
     * Incremented by the callback set in open(); each test compares it with the number of close
     * requests it expects.
     */
    private int closed;

    @Before
    public void setUp() {
        TestSupport.bindPreferenceStore();
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
        // Manual mode (0) at level 200 gives the starting state that the open and permission tests
        // read back from the slider and the setting.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 200);
    }

    /** As ControlCenterService.attachControlView: created with the context, added to the window manager. */
    private ControlView open(Context context) {
        // The callback only counts calls, so the tests can tell a close request apart from other
        // effects.
        ControlView view = new ControlView(context, 2);
        view.setCallback(() -> closed++);
        ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).addView(view, new WindowManager.LayoutParams(-1, -1,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, 1312, PixelFormat.TRANSLUCENT));
        // Lets work the view posts while being attached run before the test inspects it.
        idle();
        return view;
    }

    private static void idle() {
        // Runs main-looper tasks due up to one second ahead, unlike a plain idle(), which only
        // runs tasks already due; delayed posts and animations in these tests complete within that
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static int icon(ImageView view) {
        // Tests compare icons by the R.drawable id the drawable was loaded from, because the
        // drawable objects themselves differ.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static void touch(View view, int action, float y) {
        // x stays at 5 and only y varies. The sliders are vertical: y 0 is the top and gives the
        // maximum, and y equal to the height gives the minimum, as the slider test shows.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 5, y, 0));
    }

    private String nextActivityAction() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Returns null when nothing was started, so tests can assert that no screen was opened.
        return intent == null ? null : intent.getAction();
    }

    @Test
    public void panelOpensWithItsViewsSyncedAndPlaysItsEntranceAnimation() {
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        // With master sync off, the sync tile is expected to be dimmed to alpha 0.3.
        ContentResolver.setMasterSyncAutomatically(false);
        ControlView view = open(app);

        assertEquals(0.3f, view.findViewById(R.id.sync).getAlpha(), 0);
        assertEquals(R.drawable.ic_brightness_4, icon((ImageView) view.findViewById(R.id.brightness_icon)));
        // The slider progress mirrors the brightness of 200 written in setUp, and that level
        // selects ic_brightness_4.
        assertEquals(200, view.brightnessSeekBar.progress);
        assertEquals(R.drawable.ic_volume_0, icon((ImageView) view.findViewById(R.id.volume_icon)));

        View controllers = view.findViewById(R.id.controllers);
        // Hiding the controllers first means show() has to start an entrance animation on them,
        // which a non-null getAnimation then confirms.
        controllers.setVisibility(View.GONE);
        view.show();
        assertNotNull(controllers.getAnimation());
    }

    @Test
    public void tilesToggleTheirSettingAndIcon() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Starting states: Wi-Fi off, auto-rotate on, notification policy access granted, ringer
        // normal and sync on. One click on each tile should flip every one of them.
        wifi.setWifiEnabled(false);
        Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 1);
        // Without policy access, the silent tile would send the user to the access screen instead
        // of changing the ringer, as the permission test shows.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        ContentResolver.setMasterSyncAutomatically(true);
        ControlView view = open(app);
        assertEquals(R.drawable.ic_wifi_off, icon(view.wifiView));
        assertEquals(R.drawable.ic_rotate_auto, icon(view.rotateView));

        // One click each: Wi-Fi turns on, Bluetooth on, airplane mode on, sync off, rotation
        // locked and the ringer silent.
        for (int id : new int[] {R.id.wifi, R.id.bluetooth, R.id.airplaneMode, R.id.sync, R.id.rotate, R.id.silent}) {
            view.findViewById(id).performClick();
        }
        idle();

        assertTrue(wifi.isWifiEnabled());
        assertEquals(R.drawable.ic_wifi_on, icon(view.wifiView));
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(R.drawable.ic_bluetooth_on, icon(view.bluetoothView));
        assertEquals(1, Settings.Global.getInt(resolver, Settings.Global.AIRPLANE_MODE_ON, 0));
        assertEquals(R.drawable.ic_airplane_on, icon(view.airplaneView));
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        assertEquals(0.3f, view.findViewById(R.id.sync).getAlpha(), 0);
        assertEquals(0, Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION, -1));
        assertEquals(R.drawable.ic_rotate_locked, icon(view.rotateView));
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals(R.drawable.ic_silent_on, icon(view.silentView));
        // With every permission present, no settings screen is opened and the panel never asks to
        // close.
        assertEquals(null, nextActivityAction());
        assertEquals(0, closed);
    }

    @Test
    public void flashTileSwitchesTheTorch() throws Exception {
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // Registers camera "0" with its torch off, so the flash controller has a torch to switch.
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        cameras.setTorchMode("0", false);
        // FlashHelper keeps the controller of the first application in this JVM: bind a new one.
        Constructor<?> controller = Class.forName("com.belsatec.control.center.ios11.iphonex.device.flash.Camera2FlashController")
                .getDeclaredConstructor(Context.class);
        controller.setAccessible(true);
        // Swaps FlashHelper's static impl for a controller built on this test's application. The
        // previous value is restored in finally, so later tests in the same JVM get the controller
        // they had before.
        Field impl = FlashHelper.class.getDeclaredField("impl");
        impl.setAccessible(true);
        Object first = impl.get(null);
        impl.set(null, controller.newInstance(app));
        try {
            ControlView view = open(app);
            // The first click turns the torch on, and the second turns it off.
            for (boolean on : new boolean[] {true, false}) {
                view.flashView.performClick();
                // The torch mode may change off the main thread, so the loop polls up to 100 times
                // at 20 ms (2 seconds) before idling to let the icon follow.
                for (int i = 0; i < 100 && shadowOf(cameras).getTorchMode("0") != on; i++) {
                    Thread.sleep(20);
                }
                idle();
                assertEquals(on, shadowOf(cameras).getTorchMode("0"));
                assertEquals(on ? R.drawable.ic_flash_on : R.drawable.ic_flash_off, icon(view.flashView));
            }
        } finally {
            impl.set(null, first);
        }
    }

    @Test
    public void missingPermissionsCloseThePanelAndOpenTheirScreens() {
        // Sets the write-settings app op to errored for this app, so the panel treats writes to
        // system settings as not permitted.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        // sendBroadcast throws a SecurityException, which drives the airplane tile's failure path.
        Context failing = new ContextWrapper(app) {
            @Override
            public void sendBroadcast(Intent intent) {
                // As the system answers an app that changes airplane mode.
                throw new SecurityException(intent.getAction());
            }

            @Override
            public Object getSystemService(String name) {
                // Returning an inflater cloned into this wrapper means the views the panel
                // inflates hold the wrapper as their context, so their broadcasts reach the
                // throwing sendBroadcast.
                return Context.LAYOUT_INFLATER_SERVICE.equals(name) ? LayoutInflater.from(app).cloneInContext(this) : super.getSystemService(name);
            }
        };
        ControlView view = open(failing);

        // Each refused action opens its own settings screen: write settings for rotation, policy
        // access for silent (access was never granted here) and airplane-mode settings after the
        // SecurityException.
        view.rotateView.performClick();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, nextActivityAction());
        view.silentView.performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, nextActivityAction());
        view.airplaneView.performClick();
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, nextActivityAction());
        // Touching the slider without write permission opens the write-settings screen and writes
        // nothing, so both the setting and the progress stay at 200.
        touch(view.brightnessSeekBar, MotionEvent.ACTION_DOWN, 0);
        idle();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, nextActivityAction());
        assertEquals(200, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(200, view.brightnessSeekBar.progress);
        // Four close requests, one for each redirected action (rotate, silent, airplane,
        // brightness), and the panel ends hidden.
        assertEquals(4, closed);
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void slidersWriteBrightnessAndMusicVolume() {
        // In automatic mode, a touch adjusts screen_auto_brightness_adj instead of the brightness
        // level; releasing the touch then switches the mode back to manual (0).
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        ControlView view = open(app);
        ImageView brightnessIcon = view.findViewById(R.id.brightness_icon);
        ImageView volumeIcon = view.findViewById(R.id.volume_icon);
        // The height is read after open() has laid the view out. It is also used for the volume
        // slider, where y equal to the height means the bottom.
        int height = view.brightnessSeekBar.getHeight();

        touch(view.brightnessSeekBar, MotionEvent.ACTION_DOWN, 0);
        idle();
        assertEquals(1f, Settings.System.getFloat(resolver, "screen_auto_brightness_adj", 0), 0.01f);
        touch(view.brightnessSeekBar, MotionEvent.ACTION_UP, 0);
        assertEquals(0, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        // A touch three quarters of the way down writes level 64, which selects ic_brightness_2.
        touch(view.brightnessSeekBar, MotionEvent.ACTION_DOWN, height * 3 / 4);
        idle();
        assertEquals(64, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(R.drawable.ic_brightness_2, icon(brightnessIcon));

        View volume = view.findViewById(R.id.seek_bar_volume);
        // A touch at the top sets music volume to the stream maximum (icon 4); moving to the
        // bottom sets it to 0 (icon 0).
        touch(volume, MotionEvent.ACTION_DOWN, 0);
        idle();
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.ic_volume_4, icon(volumeIcon));
        touch(volume, MotionEvent.ACTION_MOVE, height);
        idle();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.ic_volume_0, icon(volumeIcon));
        // Slider use never asks the panel to close.
        assertEquals(0, closed);
    }

    @Test
    public void iconsFollowChangesMadeBySystem() {
        Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 1);
        ControlView view = open(app);

        // Each change is announced with notifyChange on its settings URI, which is what reaches
        // the panel's content observers.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 30);
        resolver.notifyChange(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), null);
        Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 0);
        resolver.notifyChange(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), null);
        idle();
        assertEquals(R.drawable.ic_brightness_1, icon((ImageView) view.findViewById(R.id.brightness_icon)));
        // A brightness of 30 moves the progress to 30 and selects ic_brightness_1.
        assertEquals(30, view.brightnessSeekBar.progress);
        assertEquals(R.drawable.ic_rotate_locked, icon(view.rotateView));

        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        // Each state is changed first; the broadcasts that follow then tell the panel to re-read
        // them.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Settings.Global.putInt(resolver, Settings.Global.AIRPLANE_MODE_ON, 1);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        // The volume-change action is given as a string literal; each of the five broadcasts
        // should refresh one icon.
        for (String action : new String[] {WifiManager.WIFI_STATE_CHANGED_ACTION, BluetoothAdapter.ACTION_STATE_CHANGED,
                Intent.ACTION_AIRPLANE_MODE_CHANGED, AudioManager.RINGER_MODE_CHANGED_ACTION, "android.media.VOLUME_CHANGED_ACTION"}) {
            app.sendBroadcast(new Intent(action));
        }
        idle();
        assertEquals(R.drawable.ic_wifi_on, icon(view.wifiView));
        assertEquals(R.drawable.ic_bluetooth_on, icon(view.bluetoothView));
        assertEquals(R.drawable.ic_airplane_on, icon(view.airplaneView));
        assertEquals(R.drawable.ic_silent_on, icon(view.silentView));
        assertEquals(R.drawable.ic_volume_4, icon((ImageView) view.findViewById(R.id.volume_icon)));
    }

    @Test
    public void brightnessObserverTellsItsListenerOncePerChange() {
        int[] calls = {0};
        // One notifyChange on the brightness URI must reach the listener exactly once.
        new BrightnessObserver(app).setListener(observer -> calls[0]++).register();
        resolver.notifyChange(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), null);
        idle();
        assertEquals(1, calls[0]);
    }

    @Test
    public void shortcutsLaunchTheirAppAndHideThePanelAndLongPressChoosesTheApp() throws Exception {
        // Stores the value returned by ChooseAppSettingsTest.install as the camera application, so
        // the camera shortcut launches com.example.camera.
        PreferenceStore.getInstance().setCameraApplication(ChooseAppSettingsTest.install(app, "com.example.camera", "Camera"));
        ControlView view = open(app);

        // A short tap launches the app and hides the panel by starting ControlCenterService with
        // is_show_control false, not by calling the close callback.
        view.findViewById(R.id.cameraAction).performClick();
        idle();
        assertEquals("com.example.camera", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        Intent hide = shadowOf(app).getNextStartedService();
        assertEquals(ControlCenterService.class.getName(), hide.getComponent().getClassName());
        assertFalse(hide.getBooleanExtra("is_show_control", true));
        view.findViewById(R.id.clockAction).performClick();
        idle();
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, nextActivityAction());
        assertNotNull(shadowOf(app).getNextStartedService());
        view.findViewById(R.id.calculatorAction).performClick();
        // The calculator is launched through a selector intent carrying the APP_CALCULATOR
        // category.
        assertTrue(shadowOf(app).getNextStartedActivity().getSelector().hasCategory(Intent.CATEGORY_APP_CALCULATOR));
        assertNotNull(shadowOf(app).getNextStartedService());

        View clock = view.findViewById(R.id.clockAction);
        // A press held for one second is a long press. On release it opens ChooseAppSettings with
        // the clock type, starts no hide service, vibrates and calls the close callback once.
        touch(clock, MotionEvent.ACTION_DOWN, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(clock, MotionEvent.ACTION_UP, 1);
        idle();
        Intent choose = shadowOf(app).getNextStartedActivity();
        assertEquals(null, shadowOf(app).getNextStartedService());
        assertEquals(ChooseAppSettings.class.getName(), choose.getComponent().getClassName());
        assertEquals(WidgetType.CLOCK_TYPE, choose.getSerializableExtra("app_type"));
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // The vibration may start off the main thread, so the loop polls up to 100 times at 10 ms;
        // the expected duration is 38 ms.
        for (int i = 0; i < 100 && shadowOf(vibrator).getMilliseconds() == 0; i++) {
            Thread.sleep(10);
        }
        assertEquals(38, shadowOf(vibrator).getMilliseconds());
        // Only the long press counted: the three short taps hid the panel through the service.
        assertEquals(1, closed);
    }

    @Test
    public void touchBackAndCloseDialogsPlayTheExitAndReleaseUnregisters() {
        ControlView view = open(app);

        // A tap on the panel itself closes it, and so does the back key, each adding one close
        // request.
        touch(view, MotionEvent.ACTION_DOWN, 1);
        touch(view, MotionEvent.ACTION_UP, 1);
        idle();
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(1, closed);
        view.show();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(2, closed);
        // While the panel is hidden, ACTION_CLOSE_SYSTEM_DIALOGS causes no close request. Once
        // shown again, the same broadcast hides it and counts a third request.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        idle();
        assertEquals(2, closed);
        view.show();
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        idle();
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(3, closed);

        // After release, neither receiver type is registered and no observer remains on the
        // brightness or rotation URIs.
        view.release();
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            assertFalse(receiver.getBroadcastReceiver() instanceof CloseDialogReceiver || receiver.getBroadcastReceiver() instanceof SystemStateReceiver);
        }
        assertTrue(shadowOf(resolver).getContentObservers(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS)).isEmpty());
        assertTrue(shadowOf(resolver).getContentObservers(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION)).isEmpty());
    }
}
