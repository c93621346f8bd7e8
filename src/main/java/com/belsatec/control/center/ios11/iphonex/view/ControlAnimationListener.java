/*
 * Brackets a ControlView animation. At start it sets locked and calls the callback's onUpdate if
 * one is set. At end it passes the view and 200 to fadeOutSlow.
 */
package com.belsatec.control.center.ios11.iphonex.view;

import android.view.animation.Animation;

final class ControlAnimationListener implements Animation.AnimationListener {
	private ControlView controlView;

	ControlAnimationListener(ControlView controlView) { this.controlView = controlView; }

	@Override
	public final void onAnimationEnd(Animation animation) {
		ControlView.fadeOutSlow(controlView, 200L);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		// FadeOutListener is what sets locked back to false after a fade.
		controlView.locked = true;
		if(controlView.callback != null) {
			controlView.callback.onUpdate();
		}
	}
}
