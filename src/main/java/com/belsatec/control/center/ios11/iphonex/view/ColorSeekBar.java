/*
 * Colour picker with two horizontal bars. colorAt maps a position from 0 to 100 onto a linear
 * blend of eight evenly spaced stops, and setColor searches that mapping for the nearest position.
 * onTouchEvent moves whichever bar was chosen on ACTION_DOWN and reports the combined ARGB colour.
 * colorBarPosition, alphaBarPosition and touchingAlpha are shared by touch handling, drawing and
 * getColor.
 */
package com.belsatec.control.center.ios11.iphonex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Two bars in one view: the upper picks a colour along a gradient (positions 0 to 100), the lower
 * its alpha (0 to 255). A touch moves the bar it started on and reports the new colour.
 */
public class ColorSeekBar extends View {
    /**
     * Eight stops make seven equal segments along the colour bar.
     */
    private static final int[] COLORS = {0xFF000000, 0xFFFF0000, 0xFFFFFF00, 0xFF00FF00,
            0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFFFFFF};
    private static final int COLOR_MAX = 100;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ColorChangeListener listener;
    private int colorBarPosition;
    private int alphaBarPosition = 255;
    private boolean touchingAlpha;

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStrokeWidth(4);
    }

    /**
     * Example: position 50 gives t = 3.5, i = 3 and f = 0.5, blending green and cyan into rgb(0,
     * 255, 128), since 127.5 rounds up.
     */
    private static int colorAt(int position) {
        float t = (float) position / COLOR_MAX * (COLORS.length - 1);
        // The clamp makes position 100 give t = 7, i = 6 and f = 1, which is exactly white,
        // instead of reading past the last stop.
        int i = Math.min((int) t, COLORS.length - 2);
        float f = t - i;
        int from = COLORS[i];
        int to = COLORS[i + 1];
        return Color.rgb(Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * f),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * f),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f));
    }

    public final void setOnColorChangeListener(ColorChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Places the colour bar on the gradient position nearest to the colour, and the alpha bar on
     * its alpha. Nothing is reported.
     */
    public final void setColor(int color) {
        // Checks all 101 positions by squared RGB distance; because the test is strict, a tie
        // keeps the earlier position.
        int best = Integer.MAX_VALUE;
        for (int position = 0; position <= COLOR_MAX; position++) {
            int c = colorAt(position);
            int dr = Color.red(c) - Color.red(color);
            int dg = Color.green(c) - Color.green(color);
            int db = Color.blue(c) - Color.blue(color);
            int distance = dr * dr + dg * dg + db * db;
            if (distance < best) {
                best = distance;
                colorBarPosition = position;
            }
        }
        alphaBarPosition = Color.alpha(color);
        invalidate();
    }

    private int getColor() {
        // Alpha goes in the top byte; the mask drops the opaque alpha that colorAt returns.
        return (alphaBarPosition << 24) | (colorAt(colorBarPosition) & 0xFFFFFF);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN picks the bar, so a finger that crosses the middle keeps moving the
            // bar it started on.
            touchingAlpha = event.getY() > getHeight() / 2f;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        // The touch x becomes a fraction of the width clamped to 0..1; Math.max(1, width) avoids
        // dividing by zero before layout.
        float fraction = Math.max(0, Math.min(1, event.getX() / Math.max(1, getWidth())));
        if (touchingAlpha) {
            // Example: a fraction of 0.5 gives alpha 128, and on the colour bar it gives position
            // 50.
            alphaBarPosition = Math.round(fraction * 255);
        } else {
            colorBarPosition = Math.round(fraction * COLOR_MAX);
        }
        invalidate();
        if (listener != null) {
            // The listener is told on every touch event, including down and up.
            listener.onValueChanged(colorBarPosition, alphaBarPosition, getColor());
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float half = getHeight() / 2f;
        float bar = half / 2f;
        // With no positions given, the stops are spread evenly, the same spacing colorAt uses.
        barPaint.setShader(new LinearGradient(0, 0, width, 0, COLORS, null, Shader.TileMode.CLAMP));
        // Each bar is half as tall as its half of the view and centred in it.
        canvas.drawRect(0, bar / 2, width, bar * 1.5f, barPaint);
        int rgb = colorAt(colorBarPosition) & 0xFFFFFF;
        // The alpha bar runs from the chosen colour fully transparent to the same colour fully
        // opaque.
        barPaint.setShader(new LinearGradient(0, 0, width, 0, rgb, 0xFF000000 | rgb, Shader.TileMode.CLAMP));
        canvas.drawRect(0, half + bar / 2, width, half + bar * 1.5f, barPaint);
        // Each thumb's x is proportional to its position, with a radius of half the bar height.
        canvas.drawCircle(width * colorBarPosition / COLOR_MAX, bar, bar / 2, thumbPaint);
        canvas.drawCircle(width * alphaBarPosition / 255, half + bar, bar / 2, thumbPaint);
    }
}
