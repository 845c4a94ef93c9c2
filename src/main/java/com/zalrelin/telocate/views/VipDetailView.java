/*
 * Inflates a layout holding two text views: a main label that can show a top icon, and a
 * description line. Attributes read from the VipDetailView styleable set the label text, the icon,
 * its tint and the description. Enabling or disabling the frame also enables or disables both text
 * views.
 */
package com.zalrelin.telocate.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;

import com.zalrelin.telocate.R;

/**
 * 带有 icon 的 textview
 *
 */
public class VipDetailView extends FrameLayout {

    private TextView mTextView;
    private TextView mTxtDisc;

    public VipDetailView(@NonNull Context context) {
        super(context);
        // The single-argument constructor inflates the layout but applies no XML attributes.
        initView();
    }

    public VipDetailView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
        initAttr(context, attrs);
    }

    public VipDetailView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initAttr(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mTextView.setEnabled(enabled);
        mTxtDisc.setEnabled(enabled);
    }

    private void initView() {
        // Attaching to this frame returns the frame itself, so both text views are found among its
        // children.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_item_vip_detail, this, true);
        mTextView = root.findViewById(R.id.vip_detail_id_txt);
        mTxtDisc = root.findViewById(R.id.vip_detail_id_disc);
    }

    private void initAttr(@NonNull Context context, @Nullable AttributeSet attrs) {
        TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.VipDetailView);
        // Index 1 is the icon, 0 the label text, 2 the description and 3 the tint color.
        Drawable topDrawable = attrArray.getDrawable(1);
        String txt = attrArray.getString(0);
        ColorStateList color = attrArray.getColorStateList(3);
        String disc = attrArray.getString(2);
        attrArray.recycle();
        if (topDrawable != null) {
            // The drawable is wrapped before tinting, so the tint list goes on the wrapper.
            if (color != null) {
                topDrawable = DrawableCompat.wrap(topDrawable);
                DrawableCompat.setTintList(topDrawable, color);
            }
            // The icon is placed above the text at its intrinsic size.
            mTextView.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
        }

        // A missing text or description leaves the value from the inflated layout unchanged.
        if (txt != null) {
            mTextView.setText(txt);
        }

        if (disc != null) {
            mTxtDisc.setText(disc);
        }

    }
}
