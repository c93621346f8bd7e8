/*
 * Layout that grows while pressed and shrinks back when released, passing each touch to a gesture
 * detector first.
 */
package com.belsatec.control.center.ios11.iphonex.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class ConstraintLayoutClickAnimation extends ConstraintLayout
{
    /**
     * Scale applied while a finger is down; 1.1 makes the layout 10% larger.
     */
    private float pressedScale = 1.1f;
    private GestureDetector clickGestureDetector;
    
    public ConstraintLayoutClickAnimation(Context context)
    {
        super(context);
        
        initGestureDetector(context);
    }

    public ConstraintLayoutClickAnimation(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        initGestureDetector(context);
    }

    public ConstraintLayoutClickAnimation(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        
        initGestureDetector(context);
    }

    private void initGestureDetector(Context context)
    {
        clickGestureDetector = new GestureDetector(context, new ClickGestureListener(this, (byte) 0));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (event != null)
        {
            clickGestureDetector.onTouchEvent(event);
            // Down, move, up and cancel return true, so the layout keeps receiving the rest of the
            // gesture; other actions fall through to ConstraintLayout.
            switch (event.getAction())
            {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The property animator starts by itself on the next frame, so no start call is
                // needed. Each move event retargets it to the same scale.
                animate().scaleX(pressedScale).scaleY(pressedScale).setDuration(150);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                animate().scaleX(1).scaleY(1).setDuration(150);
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
