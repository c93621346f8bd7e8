/*
 * Exposes a PlayPauseView's colour as an Integer property, so an ObjectAnimator can animate it
 * through getColor and setColor.
 */
package com.belsatec.control.center.ios11.iphonex.view;

import android.util.Property;

final class ColorProperty extends Property<PlayPauseView, Integer> {
	ColorProperty(Class type, String name) { super(type, name); }

	@Override
	public final Integer get(PlayPauseView playPauseView) {
		return playPauseView.getColor();
	}

	@Override
	public final void set(PlayPauseView playPauseView, Integer value) {
		playPauseView.setColor(value);
	}
}
