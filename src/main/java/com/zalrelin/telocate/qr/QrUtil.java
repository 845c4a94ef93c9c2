/*
 * Encodes text into a QR bit matrix with ZXing and paints it black on white into an ARGB bitmap of
 * the requested size. When a logo is given, it is scaled down and stamped over the centre.
 */
package com.zalrelin.telocate.qr;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码图片生成
 */
public class QrUtil {

    /**
     * @param content 二维码内容
     * @param logo    画在中间的图标，可为null
     */
    public static Bitmap generateImage(String content, int width, int height, Bitmap logo) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // With a logo, the highest correction level H is used, so modules hidden under the centred
        // logo can still be recovered when scanned.
        hints.put(EncodeHintType.ERROR_CORRECTION, logo == null ? ErrorCorrectionLevel.M : ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major fill: pixel (x, y) lands at index y*width+x, matching the stride
                // passed to setPixels.
                pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null) {
            // 图标占二维码的1/5
            int w = width / 5, h = height / 5;
            Bitmap scaled = Bitmap.createScaledBitmap(logo, w, h, true);
            // Centres the logo: for a 500px width, w=100 and it is drawn at x=200.
            new Canvas(bitmap).drawBitmap(scaled, (width - w) / 2f, (height - h) / 2f, null);
        }
        return bitmap;
    }
}
