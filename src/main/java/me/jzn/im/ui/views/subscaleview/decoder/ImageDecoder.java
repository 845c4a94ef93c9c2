package me.jzn.im.ui.views.subscaleview.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**Interface for image decoding classes.*/
public interface ImageDecoder {

    /**
     * Decode an image formatted in a known bitmap format.
     *
     * @param context Application context.
     * @param uri Image URI.
     * @return The decoded bitmap.
     */
    Bitmap decode(Context context, Uri uri) throws Exception;

}
