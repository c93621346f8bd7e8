/*
 * When the animation ends, opens the camera with the tile view's context and then runs
 * finishAction on that view; the AnimationEndListener base also gets the view.
 */
package com.belsatec.control.center.ios11.iphonex.view;

import android.view.animation.Animation;

final class CameraActionAnimationListener extends AnimationEndListener {
	private CameraActionView cameraView;

	CameraActionAnimationListener(CameraActionView cameraActionView) {
		super(cameraActionView);
		this.cameraView = cameraActionView;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		CameraActionView.openCamera(cameraView.context);
		CameraActionView.finishAction(cameraView);
	}
}
