package com.belsatec.control.center.ios11.iphonex.view;

/**
 * Callbacks from VerticalSeekBar when the user lets go of it and whenever its progress changes.
 */
public interface VerticalSeekBarListener {
	void onSeekBarTouchEnd(VerticalSeekBar seekBar);
	void onSeekBarProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser);
}
