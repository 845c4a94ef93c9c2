/*
 * Puts a clear icon in the right compound-drawable slot and empties the text when a tap ends over
 * it. Focus changes and text changes both go through setClearIconVisible. That method swaps only
 * the right drawable and keeps the other three, and mHasFocus carries the focus state into the
 * text callback.
 */
package com.zalrelin.telocate.views.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.zalrelin.telocate.R;

/**
 * EditText with a clear button at its right end, shown while it has focus and text; a tap on the
 * button empties the field. setShakeAnimation() shakes it to point at a wrong input.
 */
public class ClearWriteEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {
    private Drawable mClearDrawable;
    private boolean mHasFocus;

    public ClearWriteEditText(Context context) {
        this(context, null);
    }

    public ClearWriteEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearWriteEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Index 2 is the right drawable; one set in the layout is reused, otherwise the bundled
        // icon is loaded.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = ContextCompat.getDrawable(context, R.drawable.cwet_clear);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds must be set
        // here or the icon would have empty bounds.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        // Hidden at the start, so a field with preset text shows no icon until it gains focus.
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Checking the current right drawable means taps do nothing while the icon is hidden.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int right = getWidth() - getPaddingRight();
            // The hit area is the icon's width to the left of the right padding, at any height.
            // With width 600, paddingRight 20 and a 40px icon, x must fall in (540, 580).
            if (event.getX() > right - mClearDrawable.getBounds().width() && event.getX() < right) {
                setText("");
            }
        }
        // The event is still passed on, so normal cursor and focus handling happens.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        mHasFocus = hasFocus;
        setClearIconVisible(hasFocus && length() > 0);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        // Without focus the icon stays hidden, even when text is set from code.
        if (mHasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] ds = getCompoundDrawables();
        setCompoundDrawables(ds[0], ds[1], visible ? mClearDrawable : null, ds[3]);
    }

    /**
     * Shakes the field sideways for about a second.
     */
    public void setShakeAnimation() {
        Animation shake = new TranslateAnimation(0, 10, 0, 0);
        // CycleInterpolator(5) swings the 10px offset back and forth 5 times within the 1000 ms.
        shake.setInterpolator(new CycleInterpolator(5));
        shake.setDuration(1000);
        startAnimation(shake);
    }
}
