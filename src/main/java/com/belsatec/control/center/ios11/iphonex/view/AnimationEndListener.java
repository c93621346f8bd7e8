package com.belsatec.control.center.ios11.iphonex.view;

import android.view.animation.Animation;

/**
 * Base of the tiles' animation listeners, which act only when the animation ends.
 */
abstract class AnimationEndListener implements Animation.AnimationListener {

	AnimationEndListener(ImageViewClickAnimation view) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
