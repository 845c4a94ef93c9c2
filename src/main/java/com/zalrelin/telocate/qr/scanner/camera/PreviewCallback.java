package com.zalrelin.telocate.qr.scanner.camera;

import com.journeyapps.barcodescanner.SourceData;

/**
 * Callback for camera previews.
 */
public interface PreviewCallback {
  /**
   * Callback for when a new preview frame is available.
   *
   * @param sourceData The SourceData for this preview frame.
   */
  void onPreview(SourceData sourceData);

  /**
   * Callback for when the camera experiences an error. This could mean the camera has been closed
   * due to an error, or failed to initialize.
   *
   * @param e The Exception.
   */
  void onPreviewError(Exception e);
}
