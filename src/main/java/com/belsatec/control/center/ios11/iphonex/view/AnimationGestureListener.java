/*
 * A gesture listener that claims no gesture: onDown and onFling both return false, and neither
 * constructor keeps the layout it is given, so it holds no state.
 */
package com.belsatec.control.center.ios11.iphonex.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class AnimationGestureListener extends GestureDetector.SimpleOnGestureListener {

	private AnimationGestureListener(ConstraintLayoutAnimation constraintLayoutAnimation) { }

	AnimationGestureListener(ConstraintLayoutAnimation constraintLayoutAnimation, byte b) { this(constraintLayoutAnimation); }

	@Override
	public final boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}
}
