/*
 * Layout that plays an entrance animation each time it turns visible and disables itself when
 * hidden. All three constructors load the same five animations and the gesture detector.
 * setAnimationMode picks which entrance animation setVisibility starts, and the layout clears its
 * animation once any of them ends. Touches go to the gesture detector before the normal
 * ConstraintLayout handling.
 */
package com.belsatec.control.center.ios11.iphonex.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;

import com.belsatec.control.center.ios11.iphonex.R;

public class ConstraintLayoutAnimation extends ConstraintLayout implements Animation.AnimationListener
{
    private GestureDetector gestureDetector;
    private Animation dividerAnimation;
    private Animation stackAnimation;
    private Animation navigationAnimation;
    private Animation showAnimation;
    private Animation hideAnimation;

    /**
     * Selects the entrance animation in setVisibility: 0 is navigation, 1 is divider, and any
     * other value is stack. The default of 2 therefore gives the stack animation until
     * setAnimationMode is called.
     */
    private int animationMode = 2;

    public ConstraintLayoutAnimation(Context context)
    {
        super(context);
        initAnimations(context);
    }

    public ConstraintLayoutAnimation(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        
        initAnimations(context);
    }

    public ConstraintLayoutAnimation(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        
        initAnimations(context);
    }

    private void initAnimations(Context context)
    {
        dividerAnimation = AnimationUtils.loadAnimation(context, R.anim.controllers_enter_divider);
        stackAnimation = AnimationUtils.loadAnimation(context, R.anim.controllers_enter_stack);
        navigationAnimation = AnimationUtils.loadAnimation(context, R.anim.controllers_enter_navigation);
        
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.controllers_fade_in);
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.control_fade_out);
        
        // A tension of 1 makes the three entrance animations overshoot their end slightly before
        // settling; the two fade animations keep their own interpolators.
        OvershootInterpolator interpolator = new OvershootInterpolator(1);
        
        dividerAnimation.setInterpolator(interpolator);
        stackAnimation.setInterpolator(interpolator);
        navigationAnimation.setInterpolator(interpolator);
        
        // The layout listens to all five animations, so onAnimationEnd can clear whichever one
        // finished.
        dividerAnimation.setAnimationListener(this);
        stackAnimation.setAnimationListener(this);
        navigationAnimation.setAnimationListener(this);
        
        showAnimation.setAnimationListener(this);
        hideAnimation.setAnimationListener(this);
        
        gestureDetector = new GestureDetector(context, new AnimationGestureListener(this, (byte) 0));
    }
    
    public final void setAnimationMode(int mode)
    {
        animationMode = mode;
    }

    @Override
    public void onAnimationEnd(Animation a)
    {
        // Removes the finished animation from the view, so no transformation from it stays applied
        // after the end.
        clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation a)
    {
    }

    @Override
    public void onAnimationStart(Animation a)
    {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (event != null)
        {
            // The detector only observes the event; the return value still comes from
            // ConstraintLayout.
            gestureDetector.onTouchEvent(event);
        }
        
        return super.onTouchEvent(event);
    }
    
    @Override
    public void setVisibility(int visibility)
    {
        // Setting the visibility the layout already has does nothing. The entrance animation
        // therefore plays only on a real change, such as GONE to VISIBLE from ControlView.show.
        if (getVisibility() != visibility)
        {
            super.setVisibility(visibility);
            if (visibility == VISIBLE)
            {
                setEnabled(true);
                startAnimation(showAnimation);
                
                switch (animationMode)
                {
                case 0:
                    startAnimation(navigationAnimation);
                    break;
                case 1:
                    startAnimation(dividerAnimation);
                    break;
                default:
                    startAnimation(stackAnimation);
                    break;
                }
            } else {
                // A hidden layout is disabled; it is enabled again the next time it becomes
                // visible.
                setEnabled(false);
            }
        }
    }
}
