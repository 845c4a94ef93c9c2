/*
 * A single callback that receives the current playback position together with the total duration.
 */
package me.jzn.im.ui.plugin.video;

/**
 * @description: 视频进度回调
 */
public interface EasyVideoProgressCallback {
    void onVideoProgressUpdate(int position, int duration);
}
