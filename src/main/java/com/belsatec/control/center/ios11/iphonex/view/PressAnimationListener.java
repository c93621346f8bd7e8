package com.belsatec.control.center.ios11.iphonex.view;

import android.view.animation.Animation;

/**
 * Plays the view's click animation once its press animation ends, so a listener set on the click
 * animation runs after both.
 */
final class PressAnimationListener extends AnimationEndListener {
	private ImageViewClickAnimation view;

	PressAnimationListener(ImageViewClickAnimation view) {
		super(view);
		this.view = view;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		view.startAnimation(view.clickAnimation);
	}
}
