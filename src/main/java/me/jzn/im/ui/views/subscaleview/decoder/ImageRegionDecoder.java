package me.jzn.im.ui.views.subscaleview.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

/** Interface for region decoding classes.*/
public interface ImageRegionDecoder {

    /**
     * Initialise the decoder.
     *
     * @param context Application context.
     * @param uri Image URI.
     * @return the dimensions of the full size image.
     */
    Point init(Context context, Uri uri) throws Exception;

    /**
     * Decode a region of the image.
     *
     * @param srcRect region to be decoded.
     * @param sampleSize amount to sub sample the original image by.
     * @return a bitmap containing the contents of the region.
     */
    Bitmap decodeRegion(Rect srcRect, int sampleSize);

    /**
     * Whether the decoder has finished initialising and is ready to decode regions.
     *
     * @return true if ready.
     */
    boolean isReady();

    /**
     * Clean up decoders and release resources.
     */
    void recycle();
}
