/*
 * Logback file appender that overwrites the file unless ALib.isShowLog() is true, in which case
 * the configured append setting is kept. File names are resolved under the SD card cache directory
 * from AndrPathUtil.
 */
package me.jzn.android.log.logback;

import ch.qos.logback.core.FileAppender;

import java.io.File;

import me.jzn.alib.ALib;
import me.jzn.alib.utils.AndrPathUtil;

public class MyLogbackFileAppender extends FileAppender {

    public MyLogbackFileAppender() {
        super.setAppend(false);
    }

    @Override
    public void setAppend(boolean append) {
        if (ALib.isShowLog()) {
            super.setAppend(append);
        } else {
            super.setAppend(false);
        }
    }

    @Override
    public void setFile(String fileName) {
        // The given name is treated as relative; for example, "app.log" becomes "app.log" inside
        // getSdcardCacheDir().
        File logFile = new File(AndrPathUtil.getSdcardCacheDir(), fileName);
        super.setFile(logFile.getAbsolutePath());
    }
}
