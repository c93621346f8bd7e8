/*
 * Gives a RelativeLayout press feedback: it grows to scaleFactor while touched and shrinks back on
 * release or cancel. Every touch event is also fed to a GestureDetector.
 */
package com.belsatec.control.center.ios11.iphonex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class RelativeLayoutClickAnimation extends RelativeLayout {

	/**
	 * A value of 1.1 makes the view 10 percent larger while pressed.
	 */
	private float scaleFactor = 1.1f;

	private GestureDetector gestureDetector;

	public RelativeLayoutClickAnimation(Context context) {
		super(context);
		initGesture(context);
	}

	public RelativeLayoutClickAnimation(Context context, AttributeSet attrs) {
		super(context, attrs);
		initGesture(context);
	}

	public RelativeLayoutClickAnimation(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initGesture(context);
	}

	private void initGesture(Context context) {
		gestureDetector = new GestureDetector(context, new GestureListener(this, (byte) 0));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (event != null) {
			gestureDetector.onTouchEvent(event);
			// Returning true for down, move, up and cancel keeps this view receiving the whole
			// gesture, and other actions go to RelativeLayout. The action is read raw, so pointer
			// actions that carry an index fall to the default branch.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				animate().scaleX(scaleFactor).scaleY(scaleFactor).setDuration(150l);
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				animate().scaleX(1.0f).scaleY(1.0f).setDuration(150l);
				break;

			default:
				return super.onTouchEvent(event);

			}

			return true;
		}
		return super.onTouchEvent(event);
	}
}
