/*
 * Renders an already laid-out view into a bitmap with a white background.
 */
package com.zalrelin.telocate.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

/**
 * 截取控件的图像
 */
public class ViewCaptureUtil {

    /**
     * 把已布局的控件画到一张同样大小的图片上，背景为白色
     */
    public static Bitmap getViewBitmap(View view) {
        // A view not yet laid out has width or height 0, and createBitmap throws
        // IllegalArgumentException for a zero size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }
}
