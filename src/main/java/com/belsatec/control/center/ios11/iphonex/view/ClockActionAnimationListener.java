/*
 * When the animation ends, opens the clock with the tile view's context and then runs finishAction
 * on that view; the AnimationEndListener base also gets the view.
 */
package com.belsatec.control.center.ios11.iphonex.view;

import android.view.animation.Animation;

final class ClockActionAnimationListener extends AnimationEndListener {
	private ClockActionView clockView;

	ClockActionAnimationListener(ClockActionView clockActionView) {
		super(clockActionView);
		this.clockView = clockActionView;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		ClockActionView.openClock(clockView.context);
		ClockActionView.finishAction(clockView);
	}
}
