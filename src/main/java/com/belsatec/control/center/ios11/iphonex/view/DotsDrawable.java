/*
 * Draws four coloured dots at the corners of a centred square and animates them from the
 * drawable's level. In each 5000-unit cycle every dot slides diagonally to the opposite corner,
 * speeding up and then slowing, and then slides back the same way. onBoundsChange sizes the square
 * and allocates the dot points, so it must run before onLevelChange or draw. A phase bitmask lets
 * advanceState switch state once when the return half begins and once when the next cycle begins.
 * Invalidation and scheduling requests go on to this drawable's own callback.
 */
package com.belsatec.control.center.ios11.iphonex.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class DotsDrawable extends Drawable implements Drawable.Callback {
	private Paint topLeftPaint;
	private Paint bottomRightPaint;
	private Paint bottomLeftPaint;
	private Paint topRightPaint;
	private Point[] dots;
	private int alpha = 255;
	private ColorFilter colorFilter;
	private int state;

	/**
	 * A bitmask of the quarters visited in the current cycle. It starts at 1, and quarters two to
	 * four add 2, 4 and 8. It gates advanceState so that each switch happens once rather than on
	 * every level change within a quarter.
	 */
	private int phase;
	/**
	 * Progress along one outward or return trip, from 0 to 2: the first unit accelerates and the
	 * second slows.
	 */
	private double offset;
	/**
	 * The linear term of the slowing quarters. 2500 is twice the 1250-unit quarter, so the
	 * motion's speed, 2500 - 2q, falls to zero as q reaches 1250.
	 */
	private double velocity;
	private int size;
	private int offsetX;
	private int offsetY;
	private double dotRadius;
	private int dotOffset;
	/**
	 * Divides the 10000 level range: at 2, a cycle spans 5000 level units and a quarter spans
	 * 1250, so the full range holds two cycles.
	 */
	private int speed = 2;
	private double acceleration = (5000.0D / speed) * (5000.0D / speed);

	/**
	 * colors needs at least four entries: 0 top-left, 1 bottom-right, 2 bottom-left and 3
	 * top-right, matching the dot slots that onBoundsChange lays out.
	 */
	public DotsDrawable(int[] colors) {
		state = DotState.TOP_RIGHT;
		topLeftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		topLeftPaint.setColor(colors[0]);
		topLeftPaint.setAntiAlias(true);
		bottomRightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bottomRightPaint.setColor(colors[1]);
		bottomRightPaint.setAntiAlias(true);
		bottomLeftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bottomLeftPaint.setColor(colors[2]);
		bottomLeftPaint.setAntiAlias(true);
		topRightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		topRightPaint.setColor(colors[3]);
		topRightPaint.setAntiAlias(true);
		// alpha is still 255 here, so all four paints start fully opaque, and the null colorFilter
		// leaves them unfiltered.
		setAlpha(alpha);
		setColorFilter(colorFilter);
		speed = 2;
		// (2500 / 2)^2 = 1,562,500, so q^2 divided by it brings offset to 1 as q nears the
		// 1250-unit quarter end.
		acceleration = (2500.0D / speed) * (2500.0D / speed);

		velocity = 2500.0D;
		phase = 1;
		offset = 0.0D;
	}

	/**
	 * Picks the next state from the DotStateMap entry at state minus one. state must be at least 1
	 * and within that table, or the lookup throws ArrayIndexOutOfBoundsException.
	 */
	private void advanceState() {
		switch (DotStateMap.stateOrdinals[state - 1]) {
			case 1:
				state = DotState.BOTTOM_LEFT;
				return;
			case 2:
				state = DotState.TOP_LEFT;
				return;
			case 3:
				state = DotState.BOTTOM_RIGHT;
				return;
			case 4:
				state = DotState.TOP_RIGHT;
				return;
		}
	}

	@Override
	public final void draw(Canvas canvas) {
		if (state != DotState.TOP_LEFT) {
			canvas.drawCircle(dots[0].x, dots[0].y, (float) dotRadius, topLeftPaint);
		}
		if (state != DotState.BOTTOM_RIGHT) {
			canvas.drawCircle(dots[1].x, dots[1].y, (float) dotRadius, bottomRightPaint);
		}
		if (state != DotState.BOTTOM_LEFT) {
			canvas.drawCircle(dots[2].x, dots[2].y, (float) dotRadius, bottomLeftPaint);
		}
		if (state != DotState.TOP_RIGHT) {
			canvas.drawCircle(dots[3].x, dots[3].y, (float) dotRadius, topRightPaint);
		}
		// the dot belonging to the current state is drawn last so it stays on top
		switch (DotStateMap.stateOrdinals[state - 1]) {
			case 1:
				canvas.drawCircle(dots[3].x, dots[3].y, (float) dotRadius, topRightPaint);
				break;
			case 2:
				canvas.drawCircle(dots[2].x, dots[2].y, (float) dotRadius, bottomLeftPaint);
				break;
			case 3:
				canvas.drawCircle(dots[0].x, dots[0].y, (float) dotRadius, topLeftPaint);
				break;
			case 4:
				canvas.drawCircle(dots[1].x, dots[1].y, (float) dotRadius, bottomRightPaint);
		}
	}

	@Override
	public final int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public final void invalidateDrawable(Drawable drawable) {
		Callback callback = getCallback();
		if (callback != null) {
			callback.invalidateDrawable(this);
		}
	}

	@Override
	protected final void onBoundsChange(Rect rect) {
		super.onBoundsChange(rect);
		int width = rect.width();
		int height = rect.height();
		if (width > height) {
			size = height - 1;
			offsetX = (width - height) / 2 + 1;
			offsetY = 1;
		} else {
			size = width - 1;
			offsetX = 1;
			offsetY = (height - width) / 2 + 1;
		}
		dotRadius = size / 5.0D;
		// New points are allocated on every bounds change, which puts every dot back at its home
		// corner until the next level change.
		dots = new Point[4];
		dots[0] = new Point((int) dotRadius + offsetX, (int) dotRadius + offsetY);
		dots[1] = new Point((int)(dotRadius * 4.0D) + offsetX, (int)(dotRadius * 4.0D) + offsetY);
		dots[2] = new Point((int) dotRadius + offsetX, (int)(dotRadius * 4.0D) + offsetY);
		dots[3] = new Point((int)(dotRadius * 4.0D) + offsetX, (int) dotRadius + offsetY);
	}

	@Override
	protected final boolean onLevelChange(int level) {
		int cyclePosition = level % (10000 / speed);
		int quarterPosition = cyclePosition % (2500 / speed);
		int travel = (int)(dotRadius * 3.0D);
		if (cyclePosition < 5000 / speed) {
			if (cyclePosition < 2500 / speed) {
				// A new cycle switches state only once all four quarter bits are set, and then it
				// restarts the mask at 1.
				if (phase == 15) {
					advanceState();
					phase = 1;
				}
				// The first two quarters take offset from 0 to 1 accelerating, then from 1 to 2
				// decelerating: quarterPosition = 1250 gives 1 + (3,125,000 - 1,562,500) / 1,562,500 = 2.
				offset = (speed * 0.5D * quarterPosition * quarterPosition) / acceleration;
				// travel = 3 * dotRadius is the corner-to-corner distance, so offset 2 puts each dot on
				// the diagonally opposite corner.
				dotOffset = (int)(offset * travel / 2.0D);
			} else {
				phase |= 2;
				offset = 1.0D + (quarterPosition * velocity
						- speed * 0.5D * quarterPosition * quarterPosition) / acceleration;
				dotOffset = (int)(offset * travel / 2.0D);
			}
		} else if (cyclePosition < 7500 / speed) {
			// Only a pass that came through quarters one and two in order, leaving phase exactly
			// 3, switches state here. Setting bit 4 stops later level changes in this quarter from
			// switching again.
			if (phase == 3) {
				advanceState();
				phase = phase | 0x4;
			}
			offset = (speed * 0.5D * quarterPosition * quarterPosition) / acceleration;
			// The second half brings the dots back as dotOffset runs from travel toward 0.
			dotOffset = (int)(travel - offset * travel / 2.0D);
		} else {
			phase = phase | 0x8;
			offset = 1.0D + (quarterPosition * velocity
					- speed * 0.5D * quarterPosition * quarterPosition) / acceleration;
			// offset is exactly 1 only when quarterPosition is 0. Raising it to 2 gives dotOffset
			// 0, the home position.
			if (offset == 1.0D) {
				offset = 2.0D;
			}
			dotOffset = (int)(travel - offset * travel / 2.0D);
		}
		// Each dot moves dotOffset along its diagonal: dots[0] down-right, dots[1] up-left,
		// dots[2] up-right and dots[3] down-left. At dotOffset equal to travel, each reaches the
		// opposite corner.
		dots[0].set((int) dotRadius + offsetX + dotOffset, (int) dotRadius + offsetY + dotOffset);
		dots[1].set((int)(dotRadius * 4.0D) + offsetX - dotOffset, (int)(dotRadius * 4.0D) + offsetY - dotOffset);
		dots[2].set((int) dotRadius + offsetX + dotOffset, (int)(dotRadius * 4.0D) + offsetY - dotOffset);
		dots[3].set((int)(dotRadius * 4.0D) + offsetX - dotOffset, (int) dotRadius + offsetY + dotOffset);
		// Returning true tells the caller of setLevel that the drawable changed and must be
		// redrawn.
		return true;
	}

	@Override
	public final void scheduleDrawable(Drawable drawable, Runnable runnable, long when) {
		// Passes the request on as this drawable's own; with no callback it is dropped.
		Callback callback = getCallback();
		if (callback != null) {
			callback.scheduleDrawable(this, runnable, when);
		}
	}

	@Override
	public final void setAlpha(int alpha) {
		// All four dots share one alpha.
		topLeftPaint.setAlpha(alpha);
		bottomRightPaint.setAlpha(alpha);
		bottomLeftPaint.setAlpha(alpha);
		topRightPaint.setAlpha(alpha);
	}

	@Override
	public final void setColorFilter(ColorFilter colorfilter) {
		colorFilter = colorfilter;
		topLeftPaint.setColorFilter(colorfilter);
		bottomRightPaint.setColorFilter(colorfilter);
		bottomLeftPaint.setColorFilter(colorfilter);
		topRightPaint.setColorFilter(colorfilter);
	}

	@Override
	public final void unscheduleDrawable(Drawable drawable, Runnable runnable) {
		Callback callback = getCallback();
		if (callback != null) {
			callback.unscheduleDrawable(this, runnable);
		}
	}
}
