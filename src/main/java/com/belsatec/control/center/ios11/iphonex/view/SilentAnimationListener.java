package com.belsatec.control.center.ios11.iphonex.view;

import android.view.animation.Animation;

import com.belsatec.control.center.ios11.iphonex.R;

final class SilentAnimationListener extends AnimationEndListener {
	private SilentActionView silentView;
	private boolean enabled;

	SilentAnimationListener(SilentActionView silentActionView, boolean boolean1) {
		super(silentActionView);
		this.silentView = silentActionView;
		this.enabled = boolean1;
	}

	/**
	 * In AudioManager terms, ringer mode 0 is silent and 2 is normal; it is applied only once the
	 * animation ends.
	 */
	@Override
	public final void onAnimationEnd(Animation animation) {
		try {
			if(this.enabled) {
				silentView.silentHelper.audioManager.setRingerMode(0);
				silentView.setImageResource(R.drawable.ic_silent_on);
			}
			else {
				silentView.silentHelper.audioManager.setRingerMode(2);
				silentView.setImageResource(R.drawable.ic_silent_off);
			}
			// Skipped when any call above throws, and such failures are swallowed without logging.
			silentView.animating = true;
		}
		catch(Throwable th) {
		}
	}
}
