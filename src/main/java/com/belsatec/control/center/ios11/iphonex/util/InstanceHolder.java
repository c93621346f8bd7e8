/*
 * Holds the single PreferenceStore, created when this holder class is first initialised.
 */
package com.belsatec.control.center.ios11.iphonex.util;

final class InstanceHolder {
	 static final PreferenceStore instance = new PreferenceStore((byte) 0);
}
