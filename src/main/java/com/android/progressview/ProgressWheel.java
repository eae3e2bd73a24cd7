/*
 * Draws one round-capped arc whose sweep is progress times 360 degrees. After spin(), each onDraw
 * moves the start angle by the time since the previous draw and asks for the next animation frame,
 * so the turning rate follows spinSpeed and not the frame rate.
 */
package com.android.progressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A spinning arc. Progress is the share of the circle that the arc covers; the spin speed is in
 * turns a second.
 */
public class ProgressWheel extends View {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float spinSpeed = 0.5f;
    private float progress = 0f;
    private float angle = 0f;
    private boolean spinning = false;
    private long lastDrawTime;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        // The 4 dp stroke is scaled to pixels by the screen density, e.g. 12 px at density 3.
        barPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setSpinSpeed(float spinSpeed) {
        this.spinSpeed = spinSpeed;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setBarColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    public void spin() {
        spinning = true;
        // Resetting the clock here keeps the first frame from jumping by the whole time since
        // lastDrawTime was last set.
        lastDrawTime = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = barPaint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        if (spinning) {
            long now = SystemClock.uptimeMillis();
            // At 0.5 turns a second, a 16 ms frame adds 16 × 0.5 × 360 / 1000 = 2.88 degrees; the
            // modulo keeps the angle below 360.
            angle = (angle + (now - lastDrawTime) * spinSpeed * 360f / 1000f) % 360f;
            lastDrawTime = now;
            postInvalidateOnAnimation();
        }
        // Subtracting 90 starts the arc at the top; progress 0.25 sweeps 90 degrees clockwise.
        canvas.drawArc(bounds, angle - 90f, progress * 360f, false, barPaint);
    }
}
