package me.jzn.alib.utils;

import android.util.TypedValue;

public class PixUtil {
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(float dpValue){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, AndrUtil.getDisplayMetrics());
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dp(float pxValue){
        final float scale= AndrUtil.getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest for non-negative input: 31px at density 2 gives 16.
        return (int) (pxValue/scale+0.5f);
    }
}
