/*
 * Runs as a service that keeps a small handle panel on one screen edge as an overlay window and,
 * on demand, a full-screen control view above it. onStartCommand is the single entry point.
 * Intents from the settings screens carry one extra each: show or hide the handle, show the
 * control view, color, size, touch, lock screen, vibration or notification. Each branch updates
 * PreferenceStore and the attached windows. applyActionLayout sets the handle's size, gravity and
 * animation, inflateActionView its content, and resolveWindowType its window type. Touches on the
 * handle go through a GestureDetectorCompat to ControlCenterGestureListener. Several fields are
 * package-visible, and this service is passed to helpers such as ControlCenterVisibilityListener and
 * ControlCenterServiceRunnable.
 */
package com.belsatec.control.center.ios11.iphonex.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Process;
import android.os.Vibrator;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.belsatec.control.center.ios11.iphonex.R;
import com.belsatec.control.center.ios11.iphonex.util.AppUtils;
import com.belsatec.control.center.ios11.iphonex.util.Logger;
import com.belsatec.control.center.ios11.iphonex.util.PreferenceStore;
import com.belsatec.control.center.ios11.iphonex.view.ControlView;

public class ControlCenterService extends KeepAliveService implements View.OnTouchListener {
    static final String TAG;
    /**
     * Edge the handle uses. 0 selects the "top" animation, 1 the "left" and 2 the "right",
     * matching the radio buttons in HandleSettingsActivity. It also offsets the layout resource in
     * inflateActionView and is passed to ControlView as its mode.
     */
    int actionType;
    ControlView controlView;
    /**
     * Built once in attachControlView and reused every time the control view is added again.
     */
    WindowManager.LayoutParams controlLayoutParams;
    private GestureDetectorCompat gestureDetector;
    private Handler handler;
    /**
     * Window parameters of the handle. It is null before the first show and after a hide request,
     * and onStartCommand rebuilds it in that case.
     */
    private WindowManager.LayoutParams layoutParams;
    /**
     * Read from preferences in onCreate. onStartCommand forces it back to false whenever
     * AppUtils.canDrawOverlays(this) is false.
     */
    private boolean lockScreenShow;
    private LayoutInflater inflater;
    LinearLayoutCompat panelLayout;
    /**
     * Chosen by resolveWindowType and copied into both windows' parameters. It can change when the
     * lock-screen option changes, which is why showActionPanel adds both views again.
     */
    int windowType;
    WindowManager windowManager;
    /**
     * Cached copies of preferences, loaded in onCreate and kept in step with PreferenceStore by
     * the matching onStartCommand extras.
     */
    boolean touchOpen;
    boolean vibrateEnabled;
    Vibrator vibrator;

    static {
        TAG = ControlCenterService.class.getSimpleName();
    }

    /**
     * Maps a size percent linearly onto 60 to 150 with integer math. 45 gives 45*90/100 = 40, plus
     * 60 = 100. 0 gives 60 and 100 gives 150. Callers pass the result through AppUtils.dpToPx
     * before using it as a window dimension.
     */
    private static int percentToSize(int percent) {
        return ((percent * 90) / 100) + 60;
    }

    /**
     * mutate() is called first so the new color does not spread to other drawables that share the
     * same constant state. Other drawable types are left unchanged, and any exception is only
     * printed.
     */
    private static void tintDrawable(int color, Drawable background) {
        try {
            if (background instanceof ShapeDrawable) {
                ((ShapeDrawable) background.mutate()).getPaint().setColor(color);
            } else if (background instanceof GradientDrawable) {
                ((GradientDrawable) background.mutate()).setColor(color);
            } else if (background instanceof ColorDrawable) {
                ((ColorDrawable) background.mutate()).setColor(color);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    // Creates the full-screen control view on first use and attaches it to the window manager.
    static void attachControlView(ControlCenterService service) {
        if (service.controlView == null) {
            service.controlView = new ControlView(service, service.actionType);
            // The view starts hidden and fully transparent. fadeOutPanel calls show on it while
            // it is still GONE.
            service.controlView.setVisibility(View.GONE);
            service.controlView.setAlpha(0.0f);
            service.controlView.setCallback(new ControlCenterVisibilityListener(service));
            service.controlLayoutParams = new WindowManager.LayoutParams();
            service.controlLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            service.controlLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            service.controlLayoutParams.format = PixelFormat.TRANSLUCENT;
            service.controlLayoutParams.type = service.windowType;
            service.controlLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            service.controlLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        // Runs on every call, even when the view already existed, so a view removed earlier is
        // attached again. The getParent check keeps the same view from being added twice.
        if (service.controlView != null && service.controlView.getParent() == null) {
            service.windowManager.addView(service.controlView, service.controlLayoutParams);
        }
    }

    /**
     * Uses the action string as the key of the boolean extra too. Delivery is limited to receivers
     * holding the named permission. GlobalBroadcastReceiver handles both actions this service
     * sends.
     */
    private void sendStateBroadcast(String action, boolean state) {
        Intent intent = new Intent(action);
        intent.putExtra(action, state);
        sendBroadcast(intent, "com.belsatec.control.center.ios11.iphonex.spchange");
    }

    /**
     * Type 0 gets a fixed 20-unit height and a width from the size percent; types 1 and 2 get the
     * reverse. Both values go through AppUtils.dpToPx. Any other type keeps the current width and
     * height, the right-side animation and the last gravity choice.
     */
    private void applyActionLayout(int actionType) {
        int size = percentToSize(PreferenceStore.getInstance().getActionSizePercent());
        int animationRes = R.style.action_panel_animation_right;
        switch (actionType) {
            case 0:
                this.layoutParams.height = AppUtils.dpToPx(20);
                this.layoutParams.width = AppUtils.dpToPx(size);
                animationRes = R.style.action_panel_animation_top;
                break;
            case 1:
            case 2:
                this.layoutParams.height = AppUtils.dpToPx(size);
                this.layoutParams.width = AppUtils.dpToPx(20);
                if (actionType == 2) {
                    animationRes = R.style.action_panel_animation_right;
                    break;
                } else {
                    animationRes = R.style.action_panel_animation_left;
                    break;
                }
        }
        this.layoutParams.gravity = actionType == 0 ? Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL
                : actionType == 1 ? Gravity.LEFT | Gravity.CENTER_VERTICAL : Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        this.layoutParams.windowAnimations = animationRes;
    }

    /**
     * Selects the layout by offset from action_left_panel, so the code relies on the three edge
     * layouts having consecutive ids. The first call creates the container and attaches the touch
     * listener once. Later calls swap the content and pass the new mode to the control view. The
     * tint reads the first child, so each layout must have at least one root child.
     */
    private void inflateActionView(int actionType) {
        if (panelLayout == null) {
            panelLayout = new LinearLayoutCompat(this);
            inflater.inflate(R.layout.action_left_panel + actionType, this.panelLayout, true);
            panelLayout.setOnTouchListener(this);
        } else {
            panelLayout.removeAllViews();
            inflater.inflate(R.layout.action_left_panel + actionType, this.panelLayout, true);
            if (controlView != null) {
                controlView.setMode(actionType);
            }
        }
        tintDrawable(PreferenceStore.getInstance().getActionColor(), panelLayout.getChildAt(0).getBackground());
    }

    /**
     * Picks one window type when the lock-screen option is on and AppUtils.canDrawOverlays(this)
     * holds. Otherwise the type depends on the SDK level: below 19, below 25 unless
     * AppUtils.isMiui() is true, or newer. The value is only stored here; callers copy it into the
     * layout parameters.
     */
    private void resolveWindowType() {
        if (!this.lockScreenShow || !AppUtils.canDrawOverlays(this)) {
            if (Build.VERSION.SDK_INT < 19) {
                this.windowType = WindowManager.LayoutParams.TYPE_PHONE;
            } else if (Build.VERSION.SDK_INT < 25 && !AppUtils.isMiui()) {
                this.windowType = WindowManager.LayoutParams.TYPE_TOAST;
            } else {
                this.windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            Logger.log("popo", "init window type:" + this.windowType);
            return;
        }
        this.windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        Logger.log("popo", "init window type:" + this.windowType);
    }

    /**
     * Applies a freshly resolved window type by removing and adding each attached view again,
     * rather than updating it in place. Nothing happens if the panel is not attached. The control
     * view is added again only if it was attached.
     */
    private void showActionPanel() {
        resolveWindowType();
        if (isPanelAttached() && this.layoutParams != null) {
            this.layoutParams.type = this.windowType;
            hidePanel();
            windowManager.addView(this.panelLayout, this.layoutParams);
            if (isControlAttached() && this.controlLayoutParams != null) {
                // The control view is removed before its parameters change, then added back with
                // the new type.
                removeControlView();
                this.controlLayoutParams.type = this.windowType;
                windowManager.addView(this.controlView, this.controlLayoutParams);
            }

        }
    }

    private void hidePanel() {
        if (isPanelAttached()) {
            windowManager.removeView(this.panelLayout);
        }
    }

    private boolean isPanelAttached() {
        return this.panelLayout != null && this.panelLayout.getParent() != null;
    }

    private boolean isControlAttached() {
        return this.controlView != null && this.controlView.getParent() != null;
    }

    private void removeControlView() {
        if (isControlAttached()) {
            windowManager.removeView(this.controlView);
        }
    }

    /**
     * Fades the handle to transparent over 150 ms, and ControlCenterHideAnimatorListener receives
     * the animation events. At the same time it reveals the control view through show if that
     * view is attached but still GONE.
     */
    public final void fadeOutPanel() {
        if (isPanelAttached()) {
            panelLayout.animate().alpha(0.0f).setDuration(150).setListener(new ControlCenterHideAnimatorListener(this)).start();
        }
        if (isControlAttached() && controlView.getVisibility() == View.GONE) {
            controlView.show();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        this.inflater = LayoutInflater.from(this);
        this.gestureDetector = new GestureDetectorCompat(this, new ControlCenterGestureListener(this));
        // Preferences are read before resolveWindowType, which depends on lockScreenShow.
        // initKeepAlive runs last, after every field is set.
        touchOpen = PreferenceStore.getInstance().isActionTouchOpen();
        lockScreenShow = PreferenceStore.getInstance().isActionLockScreenOn();
        vibrateEnabled = PreferenceStore.getInstance().isActionVibrator();
        this.handler = new Handler();
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        resolveWindowType();
        initKeepAlive();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both windows are detached so nothing stays on screen once the service is gone. The
        // control view is then released.
        hidePanel();
        removeControlView();
        if (controlView != null) {
            controlView.release();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the lock-screen option is on but AppUtils.canDrawOverlays(this) no longer holds, the
        // option is turned off and saved. The windows are added again with a normal type, and the
        // change is broadcast so GlobalBroadcastReceiver updates the settings preference.
        if (lockScreenShow && !AppUtils.canDrawOverlays(this)) {
            lockScreenShow = false;
            PreferenceStore.getInstance().setActionLockScreenOn(false);
            showActionPanel();
            sendStateBroadcast("sp_lock_screen_change", false);
        }
        Logger.log(TAG, "process:" + Process.myPid() + " service:" + this);
        boolean show;
        // Intents without "is_show_action" are settings updates, and only the first matching extra
        // is handled. A null intent, or one carrying "is_show_action", goes to the show/hide
        // branch below.
        if (intent != null && !intent.hasExtra("is_show_action")) {
            int visibility;
            if (intent.hasExtra("is_show_control")) {
                show = intent.getBooleanExtra("is_show_control", false);
                visibility = show ? View.VISIBLE : View.GONE;
                // Nothing happens if the control view does not exist yet or already has the
                // requested visibility. Showing goes through fadeOutPanel, and hiding plays the
                // view's animation with -1.
                if (controlView != null && controlView.getVisibility() != visibility) {
                    if (show) {
                        fadeOutPanel();
                    } else {
                        controlView.playAnimation(-1);
                    }
                }
            } else if (intent.hasExtra("update_action_color")) {
                // The color is always stored but is applied now only when the panel is attached.
                int color = intent.getIntExtra("update_action_color", -1840074397);
                PreferenceStore.getInstance().setActionColor(color);
                if (isPanelAttached()) {
                    tintDrawable(color, this.panelLayout.getChildAt(0).getBackground());
                }
            } else if (intent.hasExtra("update_action_percent")) {
                // The default of 45 gives a size of 100 through percentToSize. Only the dimension
                // along the edge changes: height for left and right, width for top. The window is
                // then resized in place.
                int percent = intent.getIntExtra("update_action_percent", 45);
                PreferenceStore.getInstance().setActionSizePercent(percent);
                if (isPanelAttached()) {
                    int size = percentToSize(percent);
                    if (actionType == 2 || actionType == 1) {
                        layoutParams.height = AppUtils.dpToPx(size);
                    } else if (actionType == 0) {
                        layoutParams.width = AppUtils.dpToPx(size);
                    }

                    this.windowManager.updateViewLayout(this.panelLayout, this.layoutParams);
                }
            } else if (intent.hasExtra("is_touch_open")) {
                touchOpen = intent.getBooleanExtra("is_touch_open", false);
                PreferenceStore.getInstance().setActionTouchOpen(touchOpen);
            } else if (intent.hasExtra("is_lock_screen_show")) {
                lockScreenShow =  intent.getBooleanExtra("is_lock_screen_show", false);
                PreferenceStore.getInstance().setActionLockScreenOn(lockScreenShow);
                // The window type may change with this option, so showActionPanel adds the views
                // again.
                showActionPanel();
            } else if (intent.hasExtra("is_vibrator")) {
                vibrateEnabled = intent.getBooleanExtra("is_vibrator", true);
                PreferenceStore.getInstance().setActionVibrator(vibrateEnabled);
                Logger.log("popo", "change vibrator:" + vibrateEnabled);
            } else if (intent.hasExtra("is_show_notification")) {
                boolean showNotification = intent.getBooleanExtra("is_show_notification", true);
                PreferenceStore.getInstance().setActionShowNotification(showNotification);
                // The notification appears only when the service status is on and the new option
                // is true; otherwise it is hidden.
                if (PreferenceStore.getInstance().getStatus() && showNotification) {
                    showNotification();
                } else {
                    hideNotification();
                }
            }
        } else {
            // A null intent restores the last state, showing the handle only if the stored status
            // is true. Otherwise the "is_show_action" extra decides.
            show = (intent == null && PreferenceStore.getInstance().getStatus()) || (intent != null && intent.getBooleanExtra("is_show_action", false));
            if (show) {
                int newActionType;
                if (intent != null) {
                    // A missing type extra defaults to 2. A null intent uses the stored type.
                    newActionType = intent.getIntExtra("show_action_type", 2);
                } else {
                    newActionType = PreferenceStore.getInstance().getActionType();
                }
                // When the handle is already on screen, only a change of edge does anything. The
                // type is stored, size, gravity and animation are recomputed, the window is
                // updated, and then the new content is inflated.
                if (isPanelAttached()) {
                    if (this.actionType != newActionType) {
                        this.actionType = newActionType;
                        PreferenceStore.getInstance().setActionType(newActionType);
                        applyActionLayout(newActionType);
                        this.windowManager.updateViewLayout(this.panelLayout, this.layoutParams);
                        inflateActionView(newActionType);
                    }
                } else {
                    // Parameters are rebuilt on the first show and after a hide, which set them to
                    // null. inflateActionView reuses an existing panelLayout, so only its content
                    // is replaced.
                    if (this.layoutParams == null) {
                        this.actionType = newActionType;
                        PreferenceStore.getInstance().setActionType(newActionType);
                        this.layoutParams = new WindowManager.LayoutParams();
                        this.layoutParams.format = PixelFormat.TRANSLUCENT;
                        applyActionLayout(newActionType);
                        this.layoutParams.type = this.windowType;
                        this.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                        inflateActionView(newActionType);
                    }
                    if (this.panelLayout != null && this.panelLayout.getParent() == null) {
                        this.windowManager.addView(this.panelLayout, this.layoutParams);
                    }
                    // The control view's setup is posted to the handler, so it runs after this
                    // command returns, and only while that view is not attached.
                    if (!isControlAttached()) {
                        this.handler.post(new ControlCenterServiceRunnable(this));
                    }
                }
                showNotification();
                PreferenceStore.getInstance().setStatus(true);
            } else {
                // Hiding detaches only the panel and drops its parameters so the next show
                // rebuilds them. The control view stays attached. Above API 24, a broadcast asks
                // GlobalBroadcastReceiver to store status as false.
                hidePanel();
                this.layoutParams = null;
                hideNotification();
                PreferenceStore.getInstance().setStatus(false);
                if (Build.VERSION.SDK_INT > 24) {
                    sendStateBroadcast("action_stop_service", true);
                }
            }
        }
        // The return value comes from KeepAliveService, so that class sets the restart behavior.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        Logger.log(TAG, "action view onTouch:" + motionEvent.getAction());
        return this.gestureDetector.onTouchEvent(motionEvent);
    }
}
