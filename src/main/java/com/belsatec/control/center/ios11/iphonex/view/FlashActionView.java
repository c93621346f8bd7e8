/*
 * Flash tile that reads the torch state from FlashHelper. On toggle, it hands the switch to
 * FlashToggleTask and plays the inherited click animation.
 */
package com.belsatec.control.center.ios11.iphonex.view;

import android.content.Context;
import android.util.AttributeSet;

import com.belsatec.control.center.ios11.iphonex.device.flash.FlashHelper;

public class FlashActionView extends ImageViewClickAnimation
{
    public FlashActionView(Context context)
    {
        super(context);
    }

    public FlashActionView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public FlashActionView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public static boolean isFlashEnabled()
    {
        return FlashHelper.isTorchOn();
    }
    
    public final void toggleFlash(boolean enable)
    {
        new FlashToggleTask(this).execute(enable);
        // The listener is replaced on every toggle, so it carries this call's enable value.
        clickAnimation.setAnimationListener(new FlashAnimationListener(this, enable));
        startAnimation(clickAnimation);
    }
}
