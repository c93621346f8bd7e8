/*
 * Gives a view an oval outline filling its bounds, which shapes its elevation shadow and any
 * clipping to its outline.
 */
package com.belsatec.control.center.ios11.iphonex.view;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Round outline of PlayPauseView, the circle it draws.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
final class OutlineProvider extends ViewOutlineProvider {

	OutlineProvider(PlayPauseView playPauseView) {
	}

	@Override
	public final void getOutline(View view, Outline outline) {
		// The current width and height are read on each call, so the oval follows any resize.
		outline.setOval(0, 0, view.getWidth(), view.getHeight());
	}
}
