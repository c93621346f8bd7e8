/*
 * A table indexed by a dot state minus one and read by DotsDrawable's switches. Entries 0 to 3
 * hold cases 1 to 4, and its length follows DotState.values().
 */
package com.belsatec.control.center.ios11.iphonex.view;

final class DotStateMap {
	static final int[] stateOrdinals = new int[DotState.values().length];

	static {
		try {
			stateOrdinals[0] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			stateOrdinals[1] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			stateOrdinals[2] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			stateOrdinals[3] = 4;
		} catch (NoSuchFieldError e) {
		}
	}
}
