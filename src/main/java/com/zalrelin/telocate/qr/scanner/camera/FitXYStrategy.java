/*
 * Scores candidate camera preview sizes against the desired size, favoring close scale and
 * matching aspect ratio, and scalePreview stretches the chosen preview over the full target
 * rectangle, so both axes are filled whatever the aspect ratio.
 */
package com.zalrelin.telocate.qr.scanner.camera;

import android.graphics.Rect;

import com.journeyapps.barcodescanner.Size;
import com.journeyapps.barcodescanner.camera.PreviewScalingStrategy;

public class FitXYStrategy extends PreviewScalingStrategy {
    private static final String TAG = "FitXYStrategy";

    @Override
    protected float getScore(Size size, Size desired) {
        if (size.width <= 0 || size.height <= 0) {
            return 0f;
        }
        float scaleX = size.width * 1f / desired.width;
        float scaleY = size.height * 1f / desired.height;
        // Each axis scale is folded to be at least 1 before dividing, so too large and too small
        // are penalized alike; e.g. 1280x720 against 1920x1080 gives 1/1.5/1.5 ≈ 0.44.
        float scaleScore = 1 / absRatio(scaleX) / absRatio(scaleY);
        float ratio = size.width * 1f / size.height;
        float desiredRatio = desired.width * 1f / desired.height;
        float a = ratio / desiredRatio;
        // The aspect mismatch is cubed so it outweighs size; equal ratios give a = 1 and no
        // penalty.
        float ratioScore = 1 / absRatio(a) / absRatio(a) / absRatio(a);

        return scaleScore * ratioScore;
    }

    private static float absRatio(float ratio) {
        if (ratio < 1) {
            ratio = 1 / ratio;
        }
        return ratio;
    }

    @Override
    public Rect scalePreview(Size previewSize, Size newSize) {
        return new Rect(0, 0, newSize.width, newSize.height);
    }

}
