/*
 * PreferenceStore calls this when the key it was registered under changes.
 */
package com.belsatec.control.center.ios11.iphonex.util;

public abstract interface PreferenceListener {

	/**
	 * 当preference内容发生变化
	 */
	void onPreferenceChanged();
	
}
