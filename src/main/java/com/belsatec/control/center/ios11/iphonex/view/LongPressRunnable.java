/*
 * Vibrates the control view's vibrator for 38 ms and ignores any Throwable it raises.
 */
package com.belsatec.control.center.ios11.iphonex.view;

final class LongPressRunnable implements Runnable {
	private ControlView controlView;

	LongPressRunnable(ControlView controlView) { this.controlView = controlView; }

	@Override
	public final void run() {
		try {
			controlView.vibrator.vibrate(38L);
		}
		catch(Throwable th) {
		}
	}
}
