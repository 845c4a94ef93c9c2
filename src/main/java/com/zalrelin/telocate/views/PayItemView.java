/*
 * A checkable row with a label and a radio button, usable inside an XRadioGroup. The checked state
 * and the listener are forwarded to the inner radio button. The label's text, icon and tint and
 * the initial checked state come from styled attributes read in the two-argument constructor.
 */
package com.zalrelin.telocate.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.zalrelin.telocate.R;

import me.jzn.frwext.views.XRadioGroup;
import me.jzn.frwext.views.listeners.XOnCheckedChangeListener;

/**
 * 支付项控件
 */
public class PayItemView extends LinearLayout implements XRadioGroup.XCheckable {
    private RadioButton mRb;
    private TextView mLabelView;

    /**
     * Instances created in code skip initAttr, so the label stays empty and the button unchecked
     * until set.
     */
    public PayItemView(Context context) {
        super(context);
        initView();
    }

    public PayItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initAttr(context, attrs);
    }

    @Override
    public boolean isChecked() {
        return mRb.isChecked();
    }

    @Override
    public void setChecked(boolean checked) {
        mRb.setChecked(checked);
    }

    @Override
    public void toggle() {
        mRb.toggle();
    }

    @Override
    public void setOnCheckedChangeListener(final XOnCheckedChangeListener listener) {
        // The wrapper reports this row's id rather than the radio button's, so the group can tell
        // rows apart by their own ids.
        if (listener == null) {
            mRb.setOnCheckedChangeListener(null);
        } else {
            mRb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    listener.onCheckedChanged(getId(), isChecked);
                }
            });
        }
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        // Attached to this layout, so the label and the radio button are looked up under it.
        View sltView = mInflater.inflate(
                R.layout.view_item_pay, this, true);
        mLabelView = sltView.findViewById(R.id.pay_item_label);
        mRb = sltView.findViewById(R.id.pay_item_rb);
    }

    private void initAttr(Context context, AttributeSet attrs) {
        // Attributes are read by index: 0 text, 1 checked, 2 drawable, 3 color list; the array is
        // recycled before any value is applied.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PayItemView);
        Drawable drawable = array.getDrawable(2);
        String text = array.getString(0);
        ColorStateList textColor = array.getColorStateList(3);
        boolean checked = array.getBoolean(1, false);
        array.recycle();
        // The icon is tinted with the color list only when both are given, and is placed on the
        // label's left at its intrinsic size.
        if (drawable != null) {
            if (textColor != null) {
                drawable = DrawableCompat.wrap(drawable);
                DrawableCompat.setTintList(drawable, textColor);
            }
            mLabelView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        if (text != null) {
            mLabelView.setText(text);
        }
        // Only true is applied, so a false attribute leaves the radio button's default state.
        if (checked) {
            mRb.setChecked(true);
        }
    }
}
