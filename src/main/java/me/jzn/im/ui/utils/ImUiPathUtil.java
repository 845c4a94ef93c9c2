/*
 * Resolves storage directories from the Imui config. The cache directory is returned as is, while
 * images and videos subfolders under the configured sdcard home are created when absent before
 * their absolute paths are returned.
 */
package me.jzn.im.ui.utils;

import java.io.File;

import me.jzn.im.ui.Imui;

/**
 * 文件路径工具
 */
public class ImUiPathUtil {
    /**
     * 获取缓存路径
     */
    public static String getCachepath() {
        return Imui.getConfig().getCacheDir().getAbsolutePath();
    }

    /**
     * 获取图库图片保存路径
     */
    public static String getImageSavePath() {
        File file = new File(Imui.getConfig().getSdcarkHome(), "images");
        if (!file.exists())
            file.mkdirs();
        return file.getAbsolutePath();
    }

    /**
     * 获取图库视频保存路径
     */
    public static String getVideoSavePath() {
        File file = new File(Imui.getConfig().getSdcarkHome(), "videos");
        if (!file.exists())
            file.mkdirs();
        return file.getAbsolutePath();
    }
}
