/*
 * Lets an ObjectAnimator drive PlayPauseDrawable.progress. Each set stores the value and calls
 * invalidateSelf, so every animated step redraws.
 */
package com.belsatec.control.center.ios11.iphonex.view;

import android.util.Property;

final class ProgressProperty extends Property<PlayPauseDrawable, Float> {
	ProgressProperty(Class type, String name) { super(type, name); }

	@Override
	public final Float get(PlayPauseDrawable playPauseDrawable) {
		return playPauseDrawable.progress;
	}

	@Override
	public final void set(PlayPauseDrawable playPauseDrawable, Float value) {
		playPauseDrawable.progress = value;
		playPauseDrawable.invalidateSelf();
	}
}
