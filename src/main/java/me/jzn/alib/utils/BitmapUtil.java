package me.jzn.alib.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import me.jzn.core.utils.CommUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Bitmap making and saving.
 */
public class BitmapUtil {
    private static final Logger log = LoggerFactory.getLogger(BitmapUtil.class);

    /**
     * Draws the drawable resource at its intrinsic size (1x1 when it has none).
     */
    public static Bitmap drawable2bitmap(int resId) {
        Drawable d = ResUtil.getDrawable(resId);
        if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
            return ((BitmapDrawable) d).getBitmap();
        }
        int w = Math.max(1, d.getIntrinsicWidth());
        int h = Math.max(1, d.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        d.setBounds(0, 0, w, h);
        d.draw(canvas);
        return bitmap;
    }

    /**
     * A width x height bitmap filled with bgColor, text centred in textColor at textSize px.
     */
    public static Bitmap text2Bitmap(String text, int width, int height, int textSize, int bgColor, int textColor) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(bgColor);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        canvas.drawText(text, width / 2f, height / 2f - bounds.exactCenterY(), paint);
        return bitmap;
    }

    /**
     * Writes the bitmap as JPEG (quality 0-100), creating missing parent folders. Returns false
     * and logs when it cannot be written.
     */
    public static boolean saveBitmapAsJpg(Bitmap bitmap, File file, int quality) {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            log.warn("save bitmap to {} failed", file, e);
            return false;
        } finally {
            CommUtil.close(out);
        }
    }
}
