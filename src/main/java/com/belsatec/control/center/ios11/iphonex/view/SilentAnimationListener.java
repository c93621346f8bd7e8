/*
 * Applies the silent toggle: enabled true sets the ringer to silent and shows the on icon, and
 * false restores normal ringing with the off icon.
 */
package com.belsatec.control.center.ios11.iphonex.view;

import android.media.AudioManager;
import android.view.animation.Animation;

import com.belsatec.control.center.ios11.iphonex.R;

final class SilentAnimationListener extends AnimationEndListener {
	private SilentActionView silentView;
	private boolean enabled;

	SilentAnimationListener(SilentActionView silentActionView, boolean enabled) {
		super(silentActionView);
		this.silentView = silentActionView;
		this.enabled = enabled;
	}

	/**
	 * The ringer mode is applied only once the animation ends.
	 */
	@Override
	public final void onAnimationEnd(Animation animation) {
		try {
			if(this.enabled) {
				silentView.silentHelper.audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
				silentView.setImageResource(R.drawable.ic_silent_on);
			}
			else {
				silentView.silentHelper.audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				silentView.setImageResource(R.drawable.ic_silent_off);
			}
			// Reached only if the ringer change and the icon update did not throw. Any Throwable,
			// such as a SecurityException from setRingerMode, is swallowed without logging.
			silentView.animating = true;
		}
		catch(Throwable th) {
		}
	}
}
