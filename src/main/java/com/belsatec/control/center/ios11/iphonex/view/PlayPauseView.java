/*
 * Draws a round play/pause button: a filled circle behind a PlayPauseDrawable icon, with the
 * circle's color tied to the icon's playing state. setPlaying changes that state either at once
 * through updateState or by animating color and icon together. The state survives view recreation
 * through PlayPauseSavedState, and the view always measures square.
 */
package com.belsatec.control.center.ios11.iphonex.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Property;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

public class PlayPauseView extends FrameLayout {

	/**
	 * Target property for the ObjectAnimator in setPlaying, which animates the color field as an
	 * int.
	 */
	private static final Property colorProperty = new ColorProperty(
			Integer.class, "color");
	private final Paint paint = new Paint();
	/**
	 * Circle fill that updateState pairs with the icon's playing state; cyanColor is the fill for
	 * the other state.
	 */
	private final int blueColor = 0xff0000ff;
	private final int cyanColor = 0xff00ffff;

	/**
	 * Last size from onSizeChanged, used to center the circle.
	 */
	private int width;
	private int height;
	private int color;
	private final PlayPauseDrawable iconDrawable = new PlayPauseDrawable(
			0xffffffff);

	/**
	 * Most recent toggle animation, kept so that a new setPlaying call can end it.
	 */
	private AnimatorSet animatorSet;

	public PlayPauseView(Context context) {
		super(context);
		initPaint();
	}

	public PlayPauseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	/**
	 * Sets icon and fill together so the two stay paired.
	 */
	private void updateState(boolean playing) {
		if (playing) {
			iconDrawable
					.play();
			setColor(blueColor);
		} else {
			iconDrawable
					.pause();
			setColor(cyanColor);
		}
	}

	private void initPaint() {
		// ViewGroups skip onDraw by default; this turns it on so the circle is painted. The
		// drawable callback, together with verifyDrawable, lets the icon's invalidations redraw
		// this view.
		setWillNotDraw(false);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		iconDrawable.setCallback(this);
		color = blueColor;
	}

	public final int getColor() {

		return this.color;
	}

	public final void setColor(int color) {
		this.color = color;
		invalidate();
	}

	/**
	 * Does nothing when the icon already has the requested state. With animation, the color moves
	 * over 200 ms toward the fill of the opposite state while the icon's toggle animator runs.
	 * Without animation, updateState flips both at once.
	 */
	public final void setPlaying(boolean playing, boolean animated) {

		// A toggle still running is finished first, so the check below sees the state it ends in.
		if (animatorSet != null && animatorSet.isRunning())
			animatorSet.end();

		if (iconDrawable.isPlaying() != playing) {
			if (animated) {
			
				animatorSet = new AnimatorSet();
				ObjectAnimator animator = ObjectAnimator
						.ofInt(this, colorProperty,
								iconDrawable.isPlaying()
										? cyanColor
										: blueColor);
				animator.setEvaluator(new ArgbEvaluator());
				Animator iconAnimator = iconDrawable
						.createToggleAnimator();
				animatorSet.setInterpolator(new DecelerateInterpolator());
				animatorSet.setDuration(200);
				animatorSet.playTogether(animator, iconAnimator);
				animatorSet.start();
			} else {
				updateState(!iconDrawable.isPlaying());
				invalidate();
			}
		}
	}

	public final boolean isPlaying() {
		return iconDrawable.isPlaying();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setColor(color);
		// The radius is half the shorter side: 120 by 100 gives a radius of 50 centered at (60,
		// 50).
		float radius = Math.min(width, height) / 2.0f;
		canvas.drawCircle(width / 2.0f, height / 2.0f, radius, paint);
		iconDrawable.draw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the smaller offered size whatever the spec mode: 300 by 200 becomes 200 by 200.
		int size = Math.min(MeasureSpec.getSize(widthMeasureSpec),
				MeasureSpec.getSize(heightMeasureSpec));
		setMeasuredDimension(MeasureSpec.makeMeasureSpec(size,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
				size, MeasureSpec.EXACTLY));
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// Expects the state produced by onSaveInstanceState below.
		PlayPauseSavedState savedState = (PlayPauseSavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		updateState(savedState.playing);
		invalidate();
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		PlayPauseSavedState savedState = new PlayPauseSavedState(superState);
		savedState.playing = iconDrawable.isPlaying();
		return savedState;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// The icon fills the whole view. On Lollipop and later, drawing is clipped to the outline
		// that OutlineProvider gives.
		iconDrawable.setBounds(0, 0, w, h);
		width = w;
		height = h;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			setOutlineProvider(new OutlineProvider(this));
			setClipToOutline(true);
		}
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		return who == iconDrawable || super.verifyDrawable(who);
	}
}
