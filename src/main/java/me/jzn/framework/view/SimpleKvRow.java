/*
 * Builds in code a horizontal row of two TextViews: a label sized to its text, and a value that
 * fills the rest of the width, aligned to the end. Both constructors create the children first, so
 * setLabel and setText work as soon as the view exists.
 */
package me.jzn.framework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.jzn.framework.R;

/**
 * One "label: text" row. In XML, android:label and android:text give the two parts.
 */
public class SimpleKvRow extends LinearLayout {
    private TextView mTxtLabel;
    private TextView mTxtText;

    public SimpleKvRow(Context context) {
        super(context);
        initView();
    }

    public SimpleKvRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The children must exist before the XML values are applied through setLabel and setText.
        initView();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SimpleKvRow);
        String label = a.getString(R.styleable.SimpleKvRow_android_label);
        String text = a.getString(R.styleable.SimpleKvRow_android_text);
        a.recycle();
        // An attribute missing from the XML reads as null and leaves that child's text unchanged.
        if (label != null) {
            setLabel(label);
        }
        if (text != null) {
            setText(text);
        }
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = getResources().getDimensionPixelSize(R.dimen.item_padding);
        // Full item padding at the sides and half at top and bottom: an item_padding of 16px gives
        // 16, 8, 16, 8.
        setPadding(pad, pad / 2, pad, pad / 2);
        mTxtLabel = new TextView(getContext());
        mTxtText = new TextView(getContext());
        mTxtText.setGravity(Gravity.END);
        addView(mTxtLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 hands the value all the space the label does not take.
        addView(mTxtText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setLabel(String label) {
        mTxtLabel.setText(label);
    }

    public void setText(String text) {
        mTxtText.setText(text);
    }
}
