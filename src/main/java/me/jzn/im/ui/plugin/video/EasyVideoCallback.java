/*
 * Declares the callbacks a video player invokes: most lifecycle events pass the player itself,
 * buffering reports only a percentage, and close and the list request take no arguments.
 */
package me.jzn.im.ui.plugin.video;

/**
 * Callbacks that get returned from the EasyVideoPlayer.
 *
 */
@SuppressWarnings("unused")
public interface EasyVideoCallback {
    void onStarted(EasyVideoPlayer player);

    void onPaused(EasyVideoPlayer player);

    void onPreparing(EasyVideoPlayer player);

    void onPrepared(EasyVideoPlayer player);

    void onBuffering(int percent);

    void onError(EasyVideoPlayer player, Exception e);

    void onCompletion(EasyVideoPlayer player);

    void onClose();

    /**
     * 呼出视频列表
     */
    void onSightListRequest();
}
