/*
 * Keeps the drawable set by resource id but does not draw it, so other code can read it through
 * getBackgroundDrawable.
 */
package me.jzn.im.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 保存设置的背景drawable,自身不绘制背景
 */
public class RCMessageFrameLayout extends FrameLayout {
    private Drawable mOldDrawable;

    public RCMessageFrameLayout(Context context) {
        super(context);
    }

    public RCMessageFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RCMessageFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        mOldDrawable = getBackground();
        //用不触发绘制,自己对drawable进行处理
        setBackground(null);
        // Zeroes all padding, including any padding the drawable applied and any set in XML.
        setPadding(0, 0, 0, 0);
    }

    /**
     * Returns null until setBackgroundResource has been called.
     */
    public Drawable getBackgroundDrawable() {
        return mOldDrawable;
    }
}
