package com.zalrelin.telocate.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills up during a countdown of whole seconds. Each passed second is reported to the
 * OnCountListener, then the end of the count.
 */
public class RoundProgressBar extends View {
    public interface OnCountListener {
        /**
         * @param curSec seconds passed so far, 1 to the total
         */
        void onCount(int curSec);

        void onCountFinish();
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private OnCountListener mListener;
    private int mTotal;
    private int mCur;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mCur++;
            invalidate();
            if (mListener != null) {
                mListener.onCount(mCur);
            }
            if (mCur >= mTotal) {
                if (mListener != null) {
                    mListener.onCountFinish();
                }
            } else {
                postDelayed(this, 1000);
            }
        }
    };

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public void setOnCountListener(OnCountListener listener) {
        mListener = listener;
    }

    /**
     * Starts counting totalSec seconds from zero; the first second is reported one second later.
     */
    public void startCount(int totalSec) {
        removeCallbacks(mTick);
        mTotal = totalSec;
        mCur = 0;
        invalidate();
        postDelayed(mTick, 1000);
    }

    public void stopCount() {
        removeCallbacks(mTick);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopCount();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getWidth() / 16f;
        mPaint.setStrokeWidth(stroke);
        mOval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        mPaint.setColor(Color.GRAY);
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        if (mTotal > 0) {
            mPaint.setColor(Color.RED);
            canvas.drawArc(mOval, -90, 360f * mCur / mTotal, false, mPaint);
        }
    }
}
