/*
 * Flips the drawable's playing flag when its toggle animation ends, so the next
 * createToggleAnimator runs the other way. Animator also calls onAnimationEnd after a cancel.
 */
package com.belsatec.control.center.ios11.iphonex.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ToggleAnimatorListener extends AnimatorListenerAdapter {
	private PlayPauseDrawable drawable;

	ToggleAnimatorListener(PlayPauseDrawable playPauseDrawable) {
		this.drawable = playPauseDrawable;
	}

	@Override
	public final void onAnimationEnd(Animator animator) {
		drawable.playing = !drawable.playing;
	}
}
