package com.belsatec.control.center.ios11.iphonex.view;

/**
 * Maps state - 1 to the case numbers 1 to 4 used by both switches in DotsDrawable; these must stay
 * in sync.
 */
final class DotStateMap {
	static final int[] stateOrdinals = new int[DotState.values().length];

	static {
		try {
			int state = DotState.TOP_RIGHT;
			stateOrdinals[0] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			int state = DotState.BOTTOM_LEFT;
			stateOrdinals[1] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			int state = DotState.TOP_LEFT;
			stateOrdinals[2] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			int state = DotState.BOTTOM_RIGHT;
			stateOrdinals[3] = 4;
		} catch (NoSuchFieldError e) {
		}
	}
}
