package com.belsatec.control.center.ios11.iphonex.view;

/**
 * The four states of DotsDrawable, in the order it moves through them.
 */
final class DotState {
	static final int TOP_RIGHT = 1;
	static final int BOTTOM_LEFT = 2;
	static final int TOP_LEFT = 3;
	static final int BOTTOM_RIGHT = 4;

	static int[] values() {
		return new int[] { TOP_RIGHT, BOTTOM_LEFT, TOP_LEFT, BOTTOM_RIGHT };
	}
}
