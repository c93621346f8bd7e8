package com.belsatec.control.center.ios11.iphonex.view;

/**
 * Callbacks from VerticalSeekBar when tracking starts and whenever progress changes.
 */
public interface PanelListener2 {
	void onStartTracking(VerticalSeekBar seekBar);
	void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean b);
}
