/*
 * Holds one pending progress update for a VerticalProgressBar. update overwrites all three values,
 * so only the latest set before run is applied; run then stores this instance in refreshRunnable.
 */
package com.belsatec.control.center.ios11.iphonex.view;

final class VerticalProgressBarRunnable implements Runnable {
	private VerticalProgressBar progressBar;
	private int progress;
	private int max;
	private boolean animate;

	VerticalProgressBarRunnable(VerticalProgressBar verticalProgressBar, int progress, int max, boolean animate) {
		this.progressBar = verticalProgressBar;
		this.progress = progress;
		this.max = max;
		this.animate = animate;
	}

	public final void update(int progress, int max, boolean animate) {
		this.progress = progress;
		this.max = max;
		this.animate = animate;
	}

	@Override
	public final void run() {
		progressBar.refreshProgress(progress, max, animate);
		progressBar.refreshRunnable = this;
	}
}
