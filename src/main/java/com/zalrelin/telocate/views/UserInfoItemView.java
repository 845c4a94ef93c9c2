/*
 * Builds a horizontal row in code, holding a 40dp square image and a name label 12dp to its right,
 * both centred vertically. Callers load the picture through getHeaderImageView and set the text
 * through setName.
 */
package com.zalrelin.telocate.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.jzn.alib.utils.PixUtil;

/**
 * 列表中一行用户信息：头像和名字
 */
public class UserInfoItemView extends LinearLayout {
    private ImageView mHeaderIv;
    private TextView mNameTv;

    public UserInfoItemView(Context context) {
        super(context);
        initView(context);
    }

    public UserInfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converting dp to pixels keeps the avatar the same physical size across screen densities.
        int size = PixUtil.dp2px(40);
        mHeaderIv = new ImageView(context);
        mHeaderIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mHeaderIv, new LayoutParams(size, size));
        mNameTv = new TextView(context);
        mNameTv.setTextSize(16);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = PixUtil.dp2px(12);
        addView(mNameTv, lp);
    }

    /**
     * Callers load the avatar straight into this view; the row itself sets no image.
     */
    public ImageView getHeaderImageView() {
        return mHeaderIv;
    }

    public void setName(String name) {
        mNameTv.setText(name);
    }
}
