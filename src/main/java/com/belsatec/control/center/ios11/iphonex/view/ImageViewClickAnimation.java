/*
 * Base image tile that scales up while pressed, passes touches to a gesture detector, and keeps
 * press and click animations for subclasses such as FlashActionView. Every constructor ends in
 * initAnimations, which reads the press scale, loads both animations and creates the detector.
 * Static helpers start the control center service with a hide flag and launch an app by package,
 * by saved choice or by a system intent. They show an error toast when nothing starts.
 */
package com.belsatec.control.center.ios11.iphonex.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.belsatec.control.center.ios11.iphonex.R;
import com.belsatec.control.center.ios11.iphonex.util.Logger;
import com.belsatec.control.center.ios11.iphonex.main.ControlCenterService;

public class ImageViewClickAnimation extends AppCompatImageView
{
    /**
     * Scale used while pressed. initAnimations replaces it with the styled attribute at index 0,
     * using 1.1 as the fallback.
     */
    private float pressScale = 1.1f;
    private GestureDetector gestureDetector;
    
    protected Animation pressAnimation;
    protected Animation clickAnimation;
    
    /**
     * The context the view was built with, used to load the animations and available to
     * subclasses.
     */
    protected Context hostContext;
    
    protected boolean animating = false;
    
    public ImageViewClickAnimation(Context context)
    {
        super(context);
        
        initAnimations(context, null);
    }

    public ImageViewClickAnimation(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        initAnimations(context, attrs);
    }

    public ImageViewClickAnimation(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        
        initAnimations(context, attrs);
    }
    
    protected static void hideControlCenterService(Context context)
    {
        Intent intent = new Intent(context, ControlCenterService.class);
        // The service receives the start request with is_show_control set to false.
        intent.putExtra("is_show_control", false);
        context.startService(intent);
    }

    private void initAnimations(Context context, AttributeSet attrs)
    {
        TypedArray array = context.obtainStyledAttributes(attrs, new int[] { R.layout.support_simple_spinner_dropdown_item });
        pressScale = array.getFloat(0, 1.1F);
        // The TypedArray must be recycled after use; the scale has already been read at this
        // point.
        array.recycle();
        
        hostContext = context;
        gestureDetector = new GestureDetector(context, new ImageGestureListener(this, (byte) 0));
        
        pressAnimation = AnimationUtils.loadAnimation(hostContext, R.anim.tile_press);
        
        clickAnimation = AnimationUtils.loadAnimation(hostContext, R.anim.tile_click);
        // Only the press animation gets a listener here; FlashActionView sets one on the click
        // animation before each use.
        pressAnimation.setAnimationListener(new PressAnimationListener(this));
    }
    
    protected static void launchApp(Context context, String packageName)
    {
        try
        {
            PackageManager packageManager = context.getPackageManager();
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher activity. The addFlags call then throws, and the catch shows the toast.
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e)
        {
            Toast.makeText(context, R.string.c_uh_oh_something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Launches the chosen app when a package is saved, otherwise the system app that answers
     * systemIntent; the same toast as launchApp tells when nothing opens.
     */
    protected static void launchSavedApp(Context context, String packageName, Intent systemIntent)
    {
        if (!TextUtils.isEmpty(packageName))
        {
            launchApp(context, packageName);
            return;
        }
        try
        {
            systemIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(systemIntent);
        } catch (Exception e)
        {
            Toast.makeText(context, R.string.c_uh_oh_something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (event != null)
        {
            Logger.log("ImageViewClickAnimation view:" + event.getAction());
            gestureDetector.onTouchEvent(event);
            // Unlike the layout version, the four handled actions also go to the ImageView
            // handling, so click and long-click listeners set on tiles still fire. True is
            // returned so the view keeps receiving the gesture.
            switch (event.getAction())
            {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                animate().scaleX(pressScale).scaleY(pressScale).setDuration(150);
                super.onTouchEvent(event);
                
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                animate().scaleX(1).scaleY(1).setDuration(150);
                super.onTouchEvent(event);
                
                break;
            default :
                return super.onTouchEvent(event);
            }
            
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }
}
