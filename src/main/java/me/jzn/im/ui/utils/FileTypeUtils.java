/*
 * Static helpers the file picker uses to format a byte count, pick an icon from the folder flag or
 * file suffix, and count the visible entries of a folder.
 */
package me.jzn.im.ui.utils;

import java.io.File;
import java.io.FileFilter;
import java.text.DecimalFormat;
import java.util.Locale;

import me.jzn.im.ui.R;

/**
 * Icons, sizes and counts shown by the file picker.
 */
public class FileTypeUtils {

    /**
     * For example 512 gives "512B", 1536 gives "1.50KB" and 5242880 gives "5.00MB".
     */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Negative sizes land here as well, so -5 gives "-5B".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / 1024.0 / 1024) + "MB";
        }
        // Sizes from 1073741824 bytes up are shown in GB, for example "1.00GB".
        return df.format(size / 1024.0 / 1024 / 1024) + "GB";
    }

    public static int getFileIconResource(File file) {
        if (file.isDirectory()) {
            return R.drawable.rc_ad_list_folder_icon;
        }
        // Lowercased with a fixed locale so that "PHOTO.JPG" matches the suffix lists.
        String name = file.getName().toLowerCase(Locale.ROOT);
        if (name.matches(".*\\.(jpg|jpeg|png|gif|bmp|webp)$")) {
            return R.drawable.rc_file_icon_picture;
        } else if (name.matches(".*\\.(mp4|3gp|mkv|avi|mov)$")) {
            return R.drawable.rc_file_icon_video;
        } else if (name.matches(".*\\.(mp3|amr|aac|wav|m4a|ogg)$")) {
            return R.drawable.rc_file_icon_audio;
        }
        return R.drawable.rc_file_icon_else;
    }

    /**
     * Visible entries of the folder (hidden ones, starting with '.', left out).
     */
    public static long getNumFilesInFolder(File folder) {
        File[] files = folder.listFiles(new FileFilter() {
            @Override
            public boolean accept(File f) {
                return !f.getName().startsWith(".");
            }
        });
        // listFiles gives null for a path that is not a folder or cannot be read, and that counts
        // as 0.
        return files == null ? 0 : files.length;
    }
}
