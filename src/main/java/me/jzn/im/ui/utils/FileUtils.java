package me.jzn.im.ui.utils;

import java.io.File;

/**
 * File helpers of the chat UI.
 */
public class FileUtils {
    /**
     * Size in bytes; 0 for a missing file or a folder.
     */
    public static long getFileSize(File file) {
        return file != null && file.isFile() ? file.length() : 0;
    }
}
