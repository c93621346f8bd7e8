/*
 * A callback for code that must react when the panel has been dismissed.
 */
package com.belsatec.control.center.ios11.iphonex.view;

public interface PanelListener {
	void onPanelDismissed();
}
