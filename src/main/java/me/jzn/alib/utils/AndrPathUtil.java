package me.jzn.alib.utils;

import android.os.Environment;

import java.io.File;

import me.jzn.alib.ALib;

/**
 * The app's storage folders. The getSdcard* ones are external storage and may be null when it
 * is not mounted.
 */
public class AndrPathUtil {

    public static File getSdcard() {
        return Environment.getExternalStorageDirectory();
    }

    public static File getSdcardPubDir(String type) {
        return Environment.getExternalStoragePublicDirectory(type);
    }

    public static File getSdcardFileDir() {
        return ALib.app().getExternalFilesDir(null);
    }

    public static File getSdcardCacheDir() {
        return ALib.app().getExternalCacheDir();
    }

    public static File getDataFileDir() {
        return ALib.app().getFilesDir();
    }

    public static File getDataCacheDir() {
        return ALib.app().getCacheDir();
    }
}
