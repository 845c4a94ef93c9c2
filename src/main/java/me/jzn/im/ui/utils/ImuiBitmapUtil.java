package me.jzn.im.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import me.jzn.alib.compat.CompatImage;
import me.jzn.core.utils.CommUtil;
import me.jzn.frw.http.glide.ImageLoaderUtil;
import me.jzn.frw.http.imageloader.ImageConfig;
import me.jzn.im.beans.enums.ChatType;

/**
 * Bitmap helpers of the chat UI.
 */
public class ImuiBitmapUtil {

    /**
     * Shows an avatar cut to a circle; without one, the default avatar.
     */
    public static void loadRoundImage(ImageView view, CompatImage image) {
        ImageConfig config = ImageConfig.builder().setCircle(true).build();
        if (image == null) {
            ImageLoaderUtil.load(view, ImUiResUtil.getDefaultAvatar(ChatType.PRIVATE), config);
        } else {
            ImageLoaderUtil.load(view, image, config);
        }
    }

    /**
     * Decodes the image scaled so that its longer side is at most maxSide pixels, while its
     * shorter side stays at least minSide pixels (or its own size if smaller). Null when the
     * data is no image.
     */
    public static Bitmap getThumbBitmap(Context context, Uri uri, int maxSide, int minSide) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            CommUtil.close(in);
        }
        int w = bounds.outWidth, h = bounds.outHeight;
        if (w <= 0 || h <= 0) {
            return null;
        }
        int longer = Math.max(w, h), shorter = Math.min(w, h);
        float scale = Math.min(1f, (float) maxSide / longer);
        if (shorter * scale < minSide) {
            scale = Math.min(1f, (float) minSide / shorter);
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        while (longer / (opts.inSampleSize * 2) >= longer * scale) {
            opts.inSampleSize *= 2;
        }
        in = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(in, null, opts);
        } finally {
            CommUtil.close(in);
        }
        if (bitmap == null) {
            return null;
        }
        int tw = Math.max(1, Math.round(w * scale)), th = Math.max(1, Math.round(h * scale));
        if (bitmap.getWidth() != tw || bitmap.getHeight() != th) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, tw, th, true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return bitmap;
    }
}
