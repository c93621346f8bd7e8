package com.belsatec.control.center.ios11.iphonex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Bar that fills from the bottom with progress out of max (0 to 255 by default). Changes are drawn
 * through one reusable VerticalProgressBarRunnable posted to the view's thread.
 */
public class VerticalProgressBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    int max = 255;
    int progress;
    /**
     * Left here by the last runnable that ran, so the next change reuses it.
     */
    VerticalProgressBarRunnable refreshRunnable;

    public VerticalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0x66FFFFFF);
        progressPaint.setColor(Color.WHITE);
    }

    /**
     * Clamps the value to 0..max and posts the redraw; fromUser tells the refresh whether a touch
     * made the change.
     */
    final void setProgress(int value, boolean fromUser) {
        progress = Math.max(0, Math.min(max, value));
        VerticalProgressBarRunnable runnable = refreshRunnable;
        if (runnable != null) {
            refreshRunnable = null;
            runnable.update(progress, max, fromUser);
        } else {
            runnable = new VerticalProgressBarRunnable(this, progress, max, fromUser);
        }
        post(runnable);
    }

    void refreshProgress(int progress, int max, boolean fromUser) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getWidth() / 4f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        rect.top = getHeight() - getHeight() * (float) progress / max;
        canvas.drawRoundRect(rect, radius, radius, progressPaint);
    }
}
