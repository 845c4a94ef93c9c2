/*
 * Creates, once, a process-wide LRU memory cache for bitmaps keyed by string, with sizes measured
 * in kilobytes.
 */
package me.jzn.im.ui.utils;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache for album thumbnails, sized to an eighth of the heap.
 */
public class AlbumBitmapCacheHelper {
    private static LruCache<String, Bitmap> sCache;

    public static void init(Application app) {
        if (sCache == null) {
            // With a 256 MB heap limit this gives 262144 / 8 = 32768 KB.
            int kb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
            sCache = new LruCache<String, Bitmap>(kb) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    // Sizes are counted in KB to match the unit of the limit.
                    return value.getByteCount() / 1024;
                }
            };
        }
    }
}
