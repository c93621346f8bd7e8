/*
 * A gesture listener for the click-animation layout that claims no gesture: onDown returns false,
 * and the layout passed to either constructor is not stored.
 */
package com.belsatec.control.center.ios11.iphonex.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class ClickGestureListener extends GestureDetector.SimpleOnGestureListener {

	private ClickGestureListener(ConstraintLayoutClickAnimation constraintLayoutClickAnimation) { }

	ClickGestureListener(ConstraintLayoutClickAnimation constraintLayoutClickAnimation, byte b) { this(constraintLayoutClickAnimation); }

	@Override
	public final boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * Every path returns false, so flings are never consumed. An exception, such as from a null
	 * first event, is logged.
	 */
	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		float distanceY = 0.0f;
		float distanceX;

		try {
			distanceY = e2.getY() - e1.getY();
			distanceX = e2.getX() - e1.getX();
			// Only mostly horizontal flings reach these checks. To pass both, one must exceed 200
			// px of travel and 200 px/s.
			if(Math.abs(distanceX) > Math.abs(distanceY)) {
				if(Math.abs(distanceX) <= 200.0f) {
					return false;
				}
				if(Math.abs(velocityX) <= 200.0f) {
					return false;
				}
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}

		return false;
	}
}
