/*
 * Applies the rotation choice once the tile's animation ends. When enabled is true, it shows the
 * active, locked tile and writes 0 to the system accelerometer_rotation setting. Otherwise it
 * shows the normal tile and writes 1. animating is then set true.
 */
package com.belsatec.control.center.ios11.iphonex.view;

import android.provider.Settings;
import android.view.animation.Animation;

import com.belsatec.control.center.ios11.iphonex.R;

final class RotateAnimationListener extends AnimationEndListener {
	private RotateActionView rotateView;
	private boolean enabled;

	RotateAnimationListener(RotateActionView rotateActionView, boolean enabled) {
		super(rotateActionView);
		this.rotateView = rotateActionView;
		this.enabled = enabled;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		try {
			if(this.enabled) {
				rotateView.setBackgroundResource(R.drawable.bg_tile_active);
				rotateView.setImageResource(R.drawable.ic_rotate_locked);
				// Settings.System writes throw a SecurityException without the settings-write
				// permission. The tile images are already changed by then, and animating stays
				// unset.
				Settings.System.putInt(rotateView.context.getContentResolver(), "accelerometer_rotation", 0);
			}
			else {
				rotateView.setBackgroundResource(R.drawable.bg_tile_normal);
				rotateView.setImageResource(R.drawable.ic_rotate_auto);
				Settings.System.putInt(rotateView.context.getContentResolver(), "accelerometer_rotation", 1);
			}
			rotateView.animating = true;
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
}
