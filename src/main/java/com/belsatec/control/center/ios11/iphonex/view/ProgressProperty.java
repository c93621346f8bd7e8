package com.belsatec.control.center.ios11.iphonex.view;

import android.util.Property;

/**
 * Exposes progress to ObjectAnimator; set invalidates so every animation frame redraws.
 */
final class ProgressProperty extends Property<PlayPauseDrawable, Float> {
	ProgressProperty(Class aClass, String s) { super(aClass, s); }

	@Override
	public final Float get(PlayPauseDrawable playPauseDrawable) {
		return playPauseDrawable.progress;
	}

	@Override
	public final void set(PlayPauseDrawable playPauseDrawable, Float aFloat) {
		playPauseDrawable.progress = aFloat;
		playPauseDrawable.invalidateSelf();
	}
}
