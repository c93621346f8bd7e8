package com.belsatec.control.center.ios11.iphonex.view;

import android.provider.Settings;
import android.view.animation.Animation;

import com.belsatec.control.center.ios11.iphonex.R;

final class RotateAnimationListener extends ac {
	private RotateActionView rotateView;
	private boolean enabled;

	RotateAnimationListener(RotateActionView rotateActionView, boolean boolean1) {
		super(rotateActionView);
		this.rotateView = rotateActionView;
		this.enabled = boolean1;
	}

	/**
	 * Auto-rotate changes only after the animation finishes: enabled writes 0 to
	 * accelerometer_rotation, locking rotation; otherwise it writes 1.
	 */
	@Override
	public final void onAnimationEnd(Animation animation) {
		try {
			if(this.enabled) {
				rotateView.setBackgroundResource(R.style.Base_Widget_AppCompat_Light_PopupMenu);
				rotateView.setImageResource(R.style.Base_V21_Theme_AppCompat_Light);
				Settings.System.putInt(rotateView.context.getContentResolver(), "accelerometer_rotation", 0);
			}
			else {
				rotateView.setBackgroundResource(R.style.Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse);
				rotateView.setImageResource(R.style.Base_Widget_AppCompat_ActionBar_TabText);
				Settings.System.putInt(rotateView.context.getContentResolver(), "accelerometer_rotation", 1);
			}
			// Any exception from the settings write skips this line and is only logged.
			rotateView.animationDone = true;
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
}
