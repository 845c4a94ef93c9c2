/*
 * Draws a translucent white full ring, and over it an opaque white arc whose sweep is the stored
 * progress as a share of 360 degrees.
 */
package me.jzn.im.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise from the top to show a progress of 0..100.
 */
public class CircleProgressView extends View {
    private final Paint mBack = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFore = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Four density-independent pixels, so the ring keeps the same thickness across screens.
        float stroke = 4 * getResources().getDisplayMetrics().density;
        mBack.setStyle(Paint.Style.STROKE);
        mBack.setStrokeWidth(stroke);
        mBack.setColor(0x66FFFFFF);
        mFore.setStyle(Paint.Style.STROKE);
        mFore.setStrokeWidth(stroke);
        mFore.setColor(Color.WHITE);
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * Values outside 0..100 are clamped.
     */
    public void setProgress(int progress, boolean redraw) {
        mProgress = Math.max(0, Math.min(100, progress));
        // Passing false stores the value without a redraw, for callers that invalidate later.
        if (redraw) {
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is inset by half the stroke so the stroke is not clipped at the view's edges.
        float half = mBack.getStrokeWidth() / 2;
        mOval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(mOval, 0, 360, false, mBack);
        // Starts at -90 degrees, which is the top; a progress of 25 sweeps 90 degrees clockwise.
        canvas.drawArc(mOval, -90, 360f * mProgress / 100, false, mFore);
    }
}
