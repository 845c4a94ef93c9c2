/*
 * Gives a seek bar a minimum value on Android versions before O, where the platform seek bar has
 * no minimum of its own. Below O the logical minimum and maximum live in myMin and myMax, the
 * underlying bar runs from 0 to max minus min, and each getter, setter and listener callback
 * shifts progress by myMin. For example, with min 10 and max 100 the underlying max is 90,
 * setProgress(30) stores 20, and getProgress returns 30. On O and later every call goes straight
 * to the platform.
 */
package com.zalrelin.telocate.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.zalrelin.telocate.R;

/**
 * 兼容低版本的 seek bar
 *
 */
public class SeekbarCompat extends AppCompatSeekBar {

    /**
     * Logical minimum, used only below O; 0 means no shift is applied.
     */
    private int myMin = 0;
    /**
     * Logical maximum below O; it stays 0 until setMax runs or the XML minimum is read.
     */
    private int myMax;

    public SeekbarCompat(Context context) {
        super(context);
    }

    public SeekbarCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public SeekbarCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @Override public synchronized int getMin() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O ?
                myMin :
                super.getMin();
    }

    @Override public synchronized void setMin(int min) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            myMin = min;
            // The underlying range can only be rebuilt once a maximum is known.
            if (myMax != 0) {
                super.setMax((myMax - min));
            }
        } else {
            super.setMin(min);
        }
    }

    @Override public synchronized int getMax() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O ?
                myMax :
                super.getMax();
    }

    @Override public synchronized void setMax(int max) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            myMax = max;
            // With a zero minimum there is no shift, so the plain setMax at the end applies.
            if (myMin != 0) {
                super.setMax((max - getMin()));
                return;
            }
        }
        super.setMax(max);
    }

    @Override public synchronized int getProgress() {
        int superProgress = super.getProgress();
        return myMin != 0 && Build.VERSION.SDK_INT < Build.VERSION_CODES.O ?
                superProgress + myMin :
                superProgress;
    }

    @Override public synchronized void setProgress(int progress) {
        if (myMin != 0 && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            super.setProgress((progress - myMin));
        } else {
            super.setProgress(progress);
        }
        // Re-runs the size-change handling with the current width and height after every progress
        // update.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        // The wrapper is picked only when the listener is set, so a minimum set afterwards is not
        // added to reported progress.
        if (myMin != 0 && Build.VERSION.SDK_INT < Build.VERSION_CODES.O && l != null) {
            super.setOnSeekBarChangeListener(new OnSeekBarChangeListenerLower(l));
        } else {
            super.setOnSeekBarChangeListener(l);
        }
    }

    private void initView(Context context, AttributeSet attrs) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Reads attribute 0 of the SeekBarCompat styleable, defaulting to 0 when absent.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SeekBarCompat);
            int min = a.getInt(0, 0);
            a.recycle();
            if (min != 0) {
                myMin = (min);
                // At this point the superclass already holds the XML maximum, which becomes the
                // logical maximum before the range is shifted.
                myMax = (super.getMax());
                super.setMax((myMax - min));
                super.setProgress((super.getProgress() - min));
            }
        }
    }

    /**
     * Adds myMin back to the progress reported by the underlying bar before passing it on; the
     * touch callbacks pass through unchanged.
     */
    private final class OnSeekBarChangeListenerLower implements OnSeekBarChangeListener {

        private OnSeekBarChangeListener mOrigListener;

        public OnSeekBarChangeListenerLower(OnSeekBarChangeListener
                                                    listener) {
            mOrigListener = listener;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            mOrigListener
                    .onProgressChanged(seekBar, (progress + myMin), fromUser);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mOrigListener.onStartTrackingTouch(seekBar);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mOrigListener.onStopTrackingTouch(seekBar);
        }
    }
}
