/*
 * Full-screen control panel that inflates its tiles, sliders and music panel and listens to all of
 * them. It turns taps into system changes such as Wi-Fi, Bluetooth, flash, rotation, ringer,
 * airplane mode, brightness and media volume. The constructor loads four exit animations and calls
 * initControllers, which registers two broadcast receivers and two settings observers; release
 * unregisters them. show makes the panel visible and replays the entrance animation. A touch-up on
 * the panel or the Back key plays the exit animation chosen by mode, and dismiss fades out and
 * notifies the callback.
 */
package com.belsatec.control.center.ios11.iphonex.view;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v7.widget.AppCompatImageView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belsatec.control.center.ios11.iphonex.R;
import com.belsatec.control.center.ios11.iphonex.device.RingerState;
import com.belsatec.control.center.ios11.iphonex.device.ScreenBrightness;
import com.belsatec.control.center.ios11.iphonex.util.Logger;
import com.belsatec.control.center.ios11.iphonex.util.PreferenceStore;
import com.belsatec.control.center.ios11.iphonex.main.ChooseAppSettings;
import com.belsatec.control.center.ios11.iphonex.main.WidgetType;
import com.belsatec.control.center.ios11.iphonex.main.observer.BrightnessObserver;
import com.belsatec.control.center.ios11.iphonex.main.observer.RotationObserver;
import com.belsatec.control.center.ios11.iphonex.main.observer.SettingsListener;
import com.belsatec.control.center.ios11.iphonex.main.observer.SettingsObserver;

public class ControlView extends RelativeLayout
        implements View.OnClickListener, View.OnLongClickListener, SettingsListener, PanelListener, VerticalSeekBarListener
{
    private SystemStateReceiver stateReceiver;
    private SettingsObserver[] observers;
    
    /**
     * Notified by dismiss just after the fade starts; it may stay null.
     */
    OnUpdateListener callback;
    
    /* flash */
    FlashActionView flashView;
    
    private CloseDialogReceiver closeDialogReceiver;
    
    /**
     * Picks the exit animation in playAnimation (0 left, 1 right, 2 center, any other value
     * fade-out) and also the entrance animation of controlLayout.
     */
    int mode = 2;
    /**
     * While true, playAnimation returns without animating, so neither touches nor Back start an
     * exit.
     */
    boolean locked = false;
    
    private Animation.AnimationListener animationListener = new ControlAnimationListener(this);
    
    Vibrator vibrator;
    
    // 应用快捷
    private CameraActionView cameraView;
    private ClockActionView clockView;
    private CalculatorActionView calculatorView;
    
    /* silent */
    SilentActionView silentView;
    
    /* auto rotate */
    RotateActionView rotateView;
    
    /* airplane mode */
    AirplaneActionView airplaneView;
    
    // 同步
    private SyncActionView syncView;
    
    /* wifi */
    WifiActionView wifiView;
    
    /* Bluetooth */
    BluetoothActionView bluetoothView;
    
    /* Brightness */
    private AppCompatImageView brightnessIcon;
    ScreenBrightness brightnessController;
    VerticalSeekBar brightnessSeekBar;
    /**
     * Last brightness taken from the slider or read on attach. It is put back onto the slider when
     * writing settings is refused.
     */
    int brightness;
    
    /* Volume */
    private RingerState volumeController;
    private AppCompatImageView volumeIcon;
    private VerticalSeekBar volumeSeekBar;
    
    /* music panel */
    private MusicPanelLayout musicPanel;
    
    private ConstraintLayoutAnimation controlLayout;
    private Animation rightAnimation;
    private Animation centerAnimation;
    private Animation leftAnimation;
    /**
     * Used by playAnimation for any mode other than 0, 1 or 2.
     */
    private Animation defaultAnimation;

    public ControlView(Context context, int mode)
    {
        super(context);
        this.mode = mode;
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        // Inflating with attachToRoot set to true adds the layout's views as children of this
        // view, so the findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.control_view, this, true);
        setBackgroundResource(R.drawable.control_background);
        
        // Every tile gets this view as its click listener. Only the camera, clock and calculator
        // shortcuts also get a long-click listener, which opens the app chooser.
        flashView = (FlashActionView) findViewById(R.id.flashAction);
        flashView.setOnClickListener(this);
        
        cameraView = (CameraActionView) findViewById(R.id.cameraAction);
        cameraView.setOnClickListener(this);
        cameraView.setOnLongClickListener(this);
        
        clockView = (ClockActionView) findViewById(R.id.clockAction);
        clockView.setOnClickListener(this);
        clockView.setOnLongClickListener(this);
        
        calculatorView = (CalculatorActionView) findViewById(R.id.calculatorAction);
        calculatorView.setOnClickListener(this);
        calculatorView.setOnLongClickListener(this);
        
        silentView = (SilentActionView) findViewById(R.id.silent);
        silentView.setOnClickListener(this);
        
        rotateView = (RotateActionView) findViewById(R.id.rotate);
        rotateView.setOnClickListener(this);
        
        airplaneView = (AirplaneActionView) findViewById(R.id.airplaneMode);
        airplaneView.setOnClickListener(this);
        
        syncView = (SyncActionView) findViewById(R.id.sync);
        syncView.setOnClickListener(this);
        
        wifiView = (WifiActionView) findViewById(R.id.wifi);
        wifiView.setOnClickListener(this);
        
        bluetoothView = (BluetoothActionView) findViewById(R.id.bluetooth);
        bluetoothView.setOnClickListener(this);
        
        brightnessIcon = (AppCompatImageView) findViewById(R.id.brightness_icon);
        volumeIcon = (AppCompatImageView) findViewById(R.id.volume_icon);
        
        brightnessSeekBar = (VerticalSeekBar) findViewById(R.id.seek_bar_brightness);
        brightnessSeekBar.setSeekBarListener(this);
        
        volumeSeekBar = (VerticalSeekBar) findViewById(R.id.seek_bar_volume);
        volumeSeekBar.setSeekBarListener(this);
        
        musicPanel = (MusicPanelLayout) findViewById(R.id.panel);
        musicPanel.setPanelListener(this);
        
        controlLayout = (ConstraintLayoutAnimation) findViewById(R.id.controllers);
        // The inner layout uses the same mode value for its entrance animation as this view uses
        // for its exit.
        controlLayout.setAnimationMode(mode);
        
        rightAnimation = AnimationUtils.loadAnimation(context, R.anim.control_exit_right);
        // All four exit animations share one listener object.
        rightAnimation.setAnimationListener(animationListener);
        
        centerAnimation = AnimationUtils.loadAnimation(context, R.anim.control_exit_center);
        centerAnimation.setAnimationListener(animationListener);
        
        leftAnimation = AnimationUtils.loadAnimation(context, R.anim.control_exit_left);
        leftAnimation.setAnimationListener(animationListener);
        
        defaultAnimation = AnimationUtils.loadAnimation(context, R.anim.control_fade_out);
        defaultAnimation.setAnimationListener(animationListener);
        
        initControllers();
    }
    
    private void fadeOut(long duration)
    {
        // The inner layout is hidden first so that show can make it visible again, which replays
        // its entrance animation.
        controlLayout.setVisibility(GONE);
        ViewPropertyAnimator animator = animate().alpha(0).setDuration(duration);
        animator.setListener(new FadeOutListener(this, animator)).start();
    }

    // Always fades out over 200 ms; the passed duration is not used.
    static void fadeOutSlow(ControlView view, long duration)
    {
        view.fadeOut(200L);
    }

    /**
     * Maps a brightness value to one of four icons, with limits at 60, 130 and 180. For example,
     * 100 is not below 60 but is below 130, so it shows ic_brightness_2.
     */
    final void updateBrightnessIcon(int brightness)
    {
        Logger.log("set brightness:" + brightness);
        if (brightness < 60)
        {
            brightnessIcon.setImageResource(R.drawable.ic_brightness_1);
        } else if (brightness < 130)
        {
            brightnessIcon.setImageResource(R.drawable.ic_brightness_2);
        } else if (brightness < 180)
        {
            brightnessIcon.setImageResource(R.drawable.ic_brightness_3);
        } else
        {
            brightnessIcon.setImageResource(R.drawable.ic_brightness_4);
        }
    }

    private void initControllers()
    {
        brightnessController = new ScreenBrightness(getContext());
        volumeController = new RingerState(getContext());

        closeDialogReceiver = new CloseDialogReceiver(this);
        // Receivers registered on the context stay registered until release unregisters them.
        getContext().registerReceiver(closeDialogReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        
        stateReceiver = new SystemStateReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Volume and ringer changes are matched by plain action strings, and a custom action
        // string reports flash changes.
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        filter.addAction("android.media.RINGER_MODE_CHANGED");
        filter.addAction("flash_state_changed_action");
        getContext().registerReceiver(stateReceiver, filter);
        
        // Both observers get this view as their SettingsListener and are registered right away;
        // release unregisters them.
        observers = new SettingsObserver[] { new BrightnessObserver(getContext()).setListener(this),
                new RotationObserver(getContext()).setListener(this) };

        for (SettingsObserver observer : observers)
        {
            observer.register();
        }
    }

    private void updateVolumeIcon(int volume)
    {
        Logger.log("set volume:" + volume);
        // Icons change only when a volume controller exists. The limits are on the 0–255 slider
        // scale: below 20, 60, 130 and 180, and above that the loudest icon.
        if (volumeController != null)
        {
            if (volume < 20)
            {
                volumeIcon.setImageResource(R.drawable.ic_volume_0);
            } else if (volume < 60)
            {
                volumeIcon.setImageResource(R.drawable.ic_volume_1);
            } else if (volume < 130)
            {
                volumeIcon.setImageResource(R.drawable.ic_volume_2);
            } else if (volume < 180)
            {
                volumeIcon.setImageResource(R.drawable.ic_volume_3);
            } else
            {
                volumeIcon.setImageResource(R.drawable.ic_volume_4);
            }
        }
    }
    
    final void refreshVolume()
    {
        // Scales the music stream volume onto the 0–255 slider range using maxRingVolume. For
        // example, with maxRingVolume 15 and a volume of 6, 6 × 17 = 102, which shows ic_volume_2.
        int volume = (int) (volumeController.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * (255f / volumeController.maxRingVolume));
        updateVolumeIcon(volume);
        volumeSeekBar.setProgressValue(volume);
    }

    private void dismiss()
    {
        // The 100 ms fade also hides the inner layout, so the next show replays its entrance
        // animation.
        fadeOut(100);
        
        if (callback != null)
        {
            callback.onUpdate();
        }
        
    }

    @SuppressLint("NewApi")
    private boolean canWriteSettings()
    {
        // Before API 23 the write-settings permission is granted at install, so no runtime check
        // is needed.
        if (android.os.Build.VERSION.SDK_INT < 23)
        {
            return true;
        } else
        {
            return Settings.System.canWrite(getContext());
        }
    }

    private void openWriteSettings()
    {
        try
        {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getContext().getPackageName()));
            // Starting an activity from a context that is not an activity requires the new-task
            // flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } catch (Throwable e)
        {
            // If the screen cannot be opened, a short error toast is shown instead of the failure
            // propagating.
            Toast.makeText(getContext(), R.string.c_uh_oh_something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }
    
    public final void show()
    {
        setVisibility(VISIBLE);
        // Fades back in from whatever alpha fadeOut left, over 400 ms.
        animate().alpha(1F).setDuration(400).start();
        // Only a GONE inner layout is made visible here, which triggers its entrance animation; a
        // layout that is already visible is left alone.
        if (controlLayout != null && controlLayout.getVisibility() == View.GONE)
        {
            controlLayout.setVisibility(View.VISIBLE);
        }
    }
    
    public final void setMode(int mode)
    {
        this.mode = mode;
        controlLayout.setAnimationMode(mode);
    }

    @Override
    public final void onSettingsChanged(SettingsObserver observer)
    {
        // Posting queues the observer's update on this view's message queue, so it runs on the UI
        // thread.
        post(new ObserverUpdateRunnable(this, observer));
    }
    
    @Override
    public final void onSeekBarTouchEnd(VerticalSeekBar seekBar)
    {
        switch (seekBar.getId())
        {
        case R.id.seek_bar_brightness:
            if (brightnessController != null)
            {
                // Releasing the brightness slider calls setBrightnessMode(false) on the
                // controller; the volume slider has no release action.
                brightnessController.setBrightnessMode(false);
            }
            break;
        }
    }

    @Override
    public final void onSeekBarProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser)
    {
        switch (seekBar.getId())
        {
        case R.id.seek_bar_brightness:
            // With the permission, every change, whether from the user or not, is stored in
            // brightness, but only user moves update the icon and the system value.
            if (canWriteSettings())
            {
                brightness = progress;
                if (volumeController != null && fromUser)
                {
                    updateBrightnessIcon(brightness);
                    brightnessController.setBrightness(brightness);
                }
            } else if (fromUser)
            {
                dismiss();
                brightnessSeekBar.setProgressValue(brightness);
                updateBrightnessIcon(brightness);
                openWriteSettings();
            }
            break;
        
        case R.id.seek_bar_volume:
            if (volumeController != null && fromUser)
            {
                // Converts the 0–255 slider position back to a stream index, truncating. With
                // maxRingVolume 15, progress 102 gives 15 × 102 / 255 = 6.
                int volume = (int) ((float) volumeController.maxRingVolume * progress / 255f);
                try
                {
                    // Flag 0 changes the volume without showing the system volume UI or playing a
                    // sound. If the call throws, the icon still updates.
                    volumeController.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                } catch (Throwable e)
                {
                    e.getMessage();
                }
                updateVolumeIcon(progress);
            }
            break;
        }
    }
    
    public final void setCallback(OnUpdateListener updateCallback)
    {
        callback = updateCallback;
    }
    
    @Override
    public final void onPanelDismissed()
    {
        dismiss();
    }
    
    public final void playAnimation(int mode)
    {
        // Once locked is set, neither Back nor a touch-up starts an exit animation.
        if (locked)
        {
            return;
        }
        
        switch (mode)
        {
        case 0:
            controlLayout.startAnimation(leftAnimation);
            break;
        case 1:
            controlLayout.startAnimation(rightAnimation);
            break;
        case 2:
            controlLayout.startAnimation(centerAnimation);
            break;
        default:
            controlLayout.startAnimation(defaultAnimation);
            break;
        }
    }

    public final void release()
    {
        if (closeDialogReceiver != null)
        {
            // Each receiver and the observer array are set to null after unregistering, so a
            // second call to release does nothing.
            getContext().unregisterReceiver(closeDialogReceiver);
            closeDialogReceiver = null;
        }
        
        if (stateReceiver != null)
        {
            getContext().unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }
        
        if (observers != null)
        {
            for (SettingsObserver observer : observers)
            {
                observer.unregister();
            }
            observers = null;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        Logger.log("popo", "ControlView dispatchKeyEvent:" + event.getAction());
        // A Back key-down plays the exit animation, and the event is still passed on to normal
        // dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            playAnimation(mode);
        }
        
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onAttachedToWindow()
    {        
        super.onAttachedToWindow();
        
        try
        {
            // Reads the current system brightness and volume each time the panel is attached. Any
            // failure is printed and does not stop attaching.
            brightness = brightnessController.getBrightness();
            updateBrightnessIcon(brightness);
            brightnessSeekBar.setProgressValue(brightness);
            
            refreshVolume();
        } catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.wifi:
            // Each toggle passes the inverse of the current state, so a tap flips Wi-Fi,
            // Bluetooth, flash or sync.
            wifiView.setWifiEnabled(!wifiView.wifiManager.isWifiEnabled());
            break;

        case R.id.bluetooth:
            bluetoothView.setBluetoothEnabled(!bluetoothView.isBluetoothEnabled());
            break;
            
        case R.id.rotate:
            if (canWriteSettings())
            {
            	// With write permission, the rotate tile receives the current auto-rotate state;
            	// without it, the panel closes and the permission screen opens.
            	rotateView.animateRotation(rotateView.isAutoRotateEnabled());
            } else {
                dismiss();
                openWriteSettings();
            }
            break;
        case R.id.flashAction:
            flashView.toggleFlash(!FlashActionView.isFlashEnabled());
            break;
            
        case R.id.sync:
            syncView.setSyncEnabled(!SyncActionView.isSyncEnabled());
            break;
        case R.id.silent:
        	NotificationManager notificationManager =
                    (NotificationManager)silentView.silentHelper.context.getSystemService(Context.NOTIFICATION_SERVICE);

            boolean canWriteNotifications = true;
            // From API 23 on, the tile acts only when notification policy access is granted;
            // otherwise the panel closes and the access settings screen opens.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M
                    && !notificationManager.isNotificationPolicyAccessGranted())
            {
                canWriteNotifications = false;
            }

            if (canWriteNotifications)
            {
            	silentView.animateIcon(!silentView.silentHelper.isSilent());
            } else
            {
                dismiss();
                try
                {
                    Intent i = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(i);
                } catch (Throwable e)
                {
                    Toast.makeText(getContext(), R.string.c_uh_oh_something_went_wrong, Toast.LENGTH_SHORT).show();
                }
            }
        	break;
        case R.id.airplaneMode:
            try
            {
                // If setting airplane mode throws, the panel closes and the system airplane-mode
                // settings open instead; a second failure shows a toast.
                airplaneView.setAirplaneMode(!airplaneView.isAirplaneModeOn());
            } catch (Throwable e)
            {
                dismiss();
                try
                {
                    Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                } catch (Throwable e2)
                {
                    Toast.makeText(getContext(), R.string.c_uh_oh_something_went_wrong, Toast.LENGTH_SHORT).show();
                }
            }
            break;
            
        // A short tap opens the shortcut's app; a long press opens the app chooser in onLongClick
        // instead.
        case R.id.cameraAction:
            cameraView.openCamera();
            break;
        case R.id.clockAction:
            clockView.openClock();
            break;
        case R.id.calculatorAction:
            calculatorView.openCalculator();
            break;
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // The fade starts just as the view leaves the window.
        animate().alpha(0).setDuration(200).start();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onLongClick(View v)
    {
        // The vibration runs on a separate thread, and only when the preference enables it.
        if (PreferenceStore.getInstance().isActionVibrator())
        {
            new Thread(new LongPressRunnable(this)).start();
        }

        // The panel closes before the chooser screen for the pressed shortcut starts.
        dismiss();
        switch (v.getId())
        {
        case R.id.cameraAction:
            ChooseAppSettings.start(getContext(), WidgetType.CAMERA_TYPE);
            break;
        case R.id.clockAction:
            ChooseAppSettings.start(getContext(), WidgetType.CLOCK_TYPE);
            break;
        case R.id.calculatorAction:
            ChooseAppSettings.start(getContext(), WidgetType.CALCULATOR_TYPE);
            break;
        }
        
        // The long press is consumed, so releasing the touch does not also launch the app.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        Logger.log("popo", "ControlView onTouchEvent:" + event.getAction());
        // A finger lifted on the panel itself, where no child handled the touch, plays the exit
        // animation for the current mode.
        switch (event.getAction())
        {
        case MotionEvent.ACTION_UP:
            playAnimation(mode);
            break;
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility)
    {
        super.onVisibilityChanged(changedView, visibility);
        
        // Each time the panel becomes visible, the sync tile is drawn fully opaque when sync is on
        // and at 30% opacity when it is off.
        if (visibility == View.VISIBLE)
        {
        	if (SyncActionView.isSyncEnabled())
            {
        		syncView.setAlpha(1);
            } else {
            	syncView.setAlpha(0.3f);
            }
        }
        
    }
    
    @Override
    public void setVisibility(int visibility)
    {
        super.setVisibility(visibility);
    }
}
