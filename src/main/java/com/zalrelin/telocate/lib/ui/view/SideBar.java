/*
 * Draws 27 index labels stacked in equal-height bands down the view and turns touches into a
 * selected band. Touch dispatch works out the band under the finger and stores it in mChoose. It
 * then calls the listener and shows the letter in the optional dialog, and onDraw reads mChoose to
 * paint that label blue. Lifting or cancelling the touch clears the selection and hides the
 * dialog.
 */
package com.zalrelin.telocate.lib.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 列表右侧的字母索引条：按下或滑过某个字母时回调，并在提示框里显示该字母
 */
public class SideBar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener mListener;
    private TextView mTextDialog;
    private int mChoose = -1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Each label gets an equal band; a height of 540 gives 20px per band.
        float singleHeight = height * 1f / LETTERS.length;
        mPaint.setTextSize(Math.min(singleHeight * 0.7f, width * 0.7f));
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? Color.BLUE : Color.DKGRAY);
            float x = (width - mPaint.measureText(LETTERS[i])) / 2;
            // The baseline sits 20% of a band above the band's bottom, so band 0 of 20px draws at
            // y=16.
            float y = singleHeight * (i + 1) - singleHeight * 0.2f;
            canvas.drawText(LETTERS[i], x, y, mPaint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Maps touch Y to a band: y=105 in a 540px view gives (int)(105/540*27)=5, "F". A touch
        // just above the top truncates toward zero and still gives 0.
        int c = (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
        } else if (c != mChoose && c >= 0 && c < LETTERS.length) {
            mChoose = c;
            if (mListener != null) {
                mListener.onTouchingLetterChanged(LETTERS[c]);
            }
            if (mTextDialog != null) {
                mTextDialog.setText(LETTERS[c]);
                mTextDialog.setVisibility(View.VISIBLE);
            }
        }
        invalidate();
        // Returning true keeps the rest of the gesture's events coming to this view.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
