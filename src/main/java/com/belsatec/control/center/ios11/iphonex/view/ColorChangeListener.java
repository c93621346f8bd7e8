package com.belsatec.control.center.ios11.iphonex.view;

public interface ColorChangeListener {
	/**
	 * Receives the colour bar's position, the alpha bar's position and the chosen ARGB colour.
	 */
	void onValueChanged(int colorBarPosition, int alphaBarPosition, int color);
}
