/*
 * Converts a drawable resource into a bitmap and writes it to the given file as a JPEG at quality
 * 100.
 */
package com.zalrelin.telocate.utils;

import android.graphics.Bitmap;

import java.io.File;

import me.jzn.alib.utils.BitmapUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImageUtil {
    private final static Logger log = LoggerFactory.getLogger(ImageUtil.class);

    public final static void saveDrawable(int drawableId, File file) {
        Bitmap bitmap = BitmapUtil.drawable2bitmap(drawableId);
        BitmapUtil.saveBitmapAsJpg(bitmap, file, 100);
    }

}
