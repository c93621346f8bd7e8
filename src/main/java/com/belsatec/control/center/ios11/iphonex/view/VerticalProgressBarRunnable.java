package com.belsatec.control.center.ios11.iphonex.view;

/**
 * Reusable refresh task: update() replaces its arguments, and run() stores itself in
 * refreshRunnable so the bar can post it again.
 */
final class VerticalProgressBarRunnable implements Runnable {
	private VerticalProgressBar progressBar;
	private int progress;
	private int max;
	private boolean animate;

	VerticalProgressBarRunnable(VerticalProgressBar verticalProgressBar, int i, int i2, boolean b) {
		this.progressBar = verticalProgressBar;
		this.progress = i;
		this.max = i2;
		this.animate = b;
	}

	public final void update(int progress, int max, boolean b) {
		this.progress = progress;
		this.max = max;
		this.animate = b;
	}

	@Override
	public final void run() {
		progressBar.refreshProgress(progress, max, animate);
		progressBar.refreshRunnable = this;
	}
}
