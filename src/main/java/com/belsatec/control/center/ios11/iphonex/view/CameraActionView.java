package com.belsatec.control.center.ios11.iphonex.view;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.util.AttributeSet;

import com.belsatec.control.center.ios11.iphonex.util.PreferenceStore;

/**
 * Camera shortcut: after its animation it opens the camera app chosen in ChooseAppSettings, or the
 * system camera, and hides the control center.
 */
public class CameraActionView extends ImageViewClickAnimation {
    Context context;

    public CameraActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    static void openCamera(Context context) {
        launchSavedApp(context, PreferenceStore.getInstance().getCameraApplication(),
                new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
    }

    static void finishAction(CameraActionView view) {
        hideControlCenterService(view.context);
    }

    public final void openCamera() {
        clickAnimation.setAnimationListener(new CameraActionAnimationListener(this));
        startAnimation(pressAnimation);
    }
}
