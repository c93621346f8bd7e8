/*
 * A tile for silent mode: it asks RingerState whether the ringer is silent and shows the on or off
 * icon. animateIcon hangs a SilentAnimationListener with the requested state on the inherited
 * click animation and starts the press animation. refreshIcon skips one update while the inherited
 * animating flag is set.
 */
package com.belsatec.control.center.ios11.iphonex.view;

import android.content.Context;
import android.util.AttributeSet;

import com.belsatec.control.center.ios11.iphonex.R;
import com.belsatec.control.center.ios11.iphonex.device.RingerState;

public class SilentActionView extends ImageViewClickAnimation {

    /**
     * Created in every constructor; the null checks below only matter if this public field is
     * replaced.
     */
    public RingerState silentHelper;

    public SilentActionView(Context context) {
        super(context);
        initHelper(context);
    }

    public SilentActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelper(context);
    }

    public SilentActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHelper(context);
    }

    private void initHelper(Context context) {
        silentHelper = new RingerState(context);
        silentHelper.isSilent();
    }

    public final void refreshIcon() {

        // A set animating flag is cleared and this refresh is skipped. Otherwise a null helper
        // falls through to the off icon.
        if (animating)
            animating = false;
        else if (silentHelper != null && silentHelper.isSilent())
            setImageResource(R.drawable.ic_silent_on);

        else
            setImageResource(R.drawable.ic_silent_off);

    }

    public final void animateIcon(boolean state) {
        clickAnimation.setAnimationListener(new SilentAnimationListener(this, state));
        startAnimation(pressAnimation);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // On attach, the icon shows the current ringer state without touching the animating flag.
        if (silentHelper != null && silentHelper.isSilent())
            setImageResource(R.drawable.ic_silent_on);
        else
            setImageResource(R.drawable.ic_silent_off);
    }
}
