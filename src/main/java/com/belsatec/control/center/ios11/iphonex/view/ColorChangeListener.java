package com.belsatec.control.center.ios11.iphonex.view;

public interface ColorChangeListener {
	/**
	 * Receives the chosen color as separate red, green and blue values.
	 */
	void onValueChanged(int r, int g, int b);
}
