/*
 * Draws a shape that morphs between a triangle at progress 1 and two bars at progress 0, turning a
 * quarter turn on the way. createToggleAnimator animates progress through ProgressProperty from
 * its current end to the other, and ToggleAnimatorListener flips playing when that ends. draw
 * reads both fields. onBoundsChange derives every size from the height, so bounds must be set
 * before drawing.
 */
package com.belsatec.control.center.ios11.iphonex.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Property;

public final class PlayPauseDrawable extends Drawable {
	private static final Property<PlayPauseDrawable, Float> progressProperty = new ProgressProperty(Float.class, "progress");

	private float barSpacing;
	private float width;
	private float height;
	private float barHeight;
	private float barOffset;

	private final Path leftPath = new Path();
	private final Path rightPath = new Path();
	private final Paint paint = new Paint();
	private final RectF bounds = new RectF();
	/**
	 * 1 draws the triangle and 0 the two bars. play and pause set it directly, with no animation.
	 */
	float progress = 1.0f;
	/**
	 * Sets the base angle for draw's rotation and the direction of the next toggle.
	 */
	boolean playing = true;

	public PlayPauseDrawable(int i) {
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
	}

	public final void play() {
		playing = true;
		progress = 1.0f;
	}

	public final void pause() {
		playing = false;
		progress = 0.0f;
	}

	/**
	 * When playing, progress runs from 1 to 0; otherwise from 0 to 1. No duration is set here, so
	 * the animator's default applies, and playing flips only when the animator ends.
	 */
	public final Animator createToggleAnimator() {
		float pauseTo = 0.0f;
		float playTo = 0.0f;

		if(playing) {
			playTo = 1.0f;
		}
		else {
			pauseTo = 1.0f;
		}

		Animator animator = ObjectAnimator.ofFloat(this, progressProperty, playTo, pauseTo);
		animator.addListener(new ToggleAnimatorListener(this));
		return animator;
	}

	public final boolean isPlaying() {
		return playing;
	}

	@Override
	public final void draw(Canvas canvas) {
		// The paths are rewound and rebuilt on every draw, which reuses their storage.
		leftPath.rewind();
		rightPath.rewind();
		// Each value is linear in progress. At 0 the paths are two bars barSpacing wide with a gap
		// of barOffset - 1. At 1 they are the two halves of a triangle barHeight wide at the base,
		// overlapping by one pixel.
		float pauseStartX = barOffset + progress * (0.0f - barOffset) - 1.0f;
		float pauseWidth = barSpacing + progress * ((barHeight / 2.0f - barSpacing));
		float playStartX = 0.0f + progress * (pauseWidth - 0.0f);
		float playWidth = pauseStartX + (2.0f * pauseWidth);
		float playEndX = playWidth + progress * ((pauseStartX + pauseWidth) - playWidth);

		leftPath.moveTo(0.0f, 0.0f);
		leftPath.lineTo(playStartX, -barHeight);
		leftPath.lineTo(pauseWidth, -barHeight);
		leftPath.lineTo(pauseWidth, 0.0f);
		leftPath.close();

		rightPath.moveTo(pauseStartX + pauseWidth, 0.0f);
		rightPath.lineTo(pauseStartX + pauseWidth, -barHeight);
		rightPath.lineTo(playEndX, -barHeight);
		rightPath.lineTo(pauseStartX + 2.0f * pauseWidth, 0.0f);
		rightPath.close();

		canvas.save();
		// Shifts the shape right by up to barHeight / 8 as progress nears 1. Because it comes
		// before the rotation, it moves along the screen's x axis.
		canvas.translate(0.0f + progress * (barHeight / 8.0f - 0.0f), 0.0f);
		// The angle is rotate * 90 plus the base. When playing, progress from 1 to 0 turns 90 to
		// 180 degrees; otherwise 0 to 1 turns 0 to 90. After a toggle from playing ends, progress
		// 0 gives 0 degrees, which looks the same as 180 because the two bars are symmetric about
		// the centre.
		float rotate = playing?(1.0f - progress):progress;
		float startAngle = playing?90.0f:0.0f;
		canvas.rotate(rotate * 90.0f + startAngle, width / 2.0f, height / 2.0f);
		// Centres the shape. Its width, pauseStartX + 2 * pauseWidth, is halved, and because the
		// paths reach up to -barHeight, the bottom edge is placed barHeight / 2 below the centre.
		canvas.translate(width / 2.0f - (pauseStartX + (2.0f * pauseWidth)) / 2.0f, height / 2.0f + barHeight / 2.0f);
		canvas.drawPath(leftPath, paint);
		canvas.drawPath(rightPath, paint);
		canvas.restore();
	}

	@Override
	public final int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	protected final void onBoundsChange(Rect rect) {
		super.onBoundsChange(rect);
		bounds.set(rect);
		width = bounds.width();
		height = bounds.height();
		// For height 100: barHeight 40, barSpacing 16 and barOffset about 10.67, so the bars are
		// 16 wide with a gap of about 9.67.
		barHeight = height / (1.0f + 1.5f);
		barSpacing = barHeight / (1.0f + 1.5f);
		barOffset = barSpacing / 1.5f;
	}

	@Override
	public final void setAlpha(int alpha) {
		paint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public final void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
		invalidateSelf();
	}
}
