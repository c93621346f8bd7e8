/*
 * Ends a ControlView fade: it detaches itself from the animator, hides the view with GONE and
 * clears the view's locked flag.
 */
package com.belsatec.control.center.ios11.iphonex.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

final class FadeOutListener extends AnimatorListenerAdapter {
	private ControlView controlView;
	private ViewPropertyAnimator animator;

	FadeOutListener(ControlView controlView, ViewPropertyAnimator viewPropertyAnimator) {
		this.controlView = controlView;
		this.animator = viewPropertyAnimator;
	}

	@Override
	public final void onAnimationEnd(Animator animator) {
		// A ViewPropertyAnimator keeps its listener for later animations of the same view, so
		// clearing it stops the next animation from hiding the view again.
		this.animator.setListener(null);
		controlView.setVisibility(View.GONE);
		controlView.locked = false;
	}
}
