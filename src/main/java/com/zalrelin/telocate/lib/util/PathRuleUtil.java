/*
 * Chooses app directories on external storage, preferring them and falling back to internal
 * storage, and names the cached default avatar file for users without an avatar URI.
 */
package com.zalrelin.telocate.lib.util;

import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.pojo.beans.User;
import com.zalrelin.telocate.utils.DefaultAvatarGenUtil;

import java.io.File;

import me.jzn.alib.utils.AndrPathUtil;
import me.jzn.framework.Frw;

public class PathRuleUtil {
    private static final boolean DEBUG_USE_SDCARD = false;

    public static final File getSdcardHome() {
        // Debug builds use a fixed folder name on external storage; release builds use the
        // configured project name.
        if (Frw.isDebug()) {
            return new File(AndrPathUtil.getSdcard(), "0_sdcard_home");
        } else {
            return new File(AndrPathUtil.getSdcard(), GlobalDi.conf().projName);
        }
    }

    /**
     * 文件主目录
     */
    public static final File getFileHome() {
        File f = AndrPathUtil.getSdcardFileDir();
        // When the external files directory is unavailable, the internal app files directory is
        // used instead.
        if (f == null) {
            f = AndrPathUtil.getDataFileDir();
        }

        return f;
    }

    public static final File getCacheDir() {
        File f = AndrPathUtil.getSdcardCacheDir();
        if (f == null) {
            f = AndrPathUtil.getDataCacheDir();
        }

        return f;
    }

    public static final File getDefaultAvatarFile(User pojo) {
        // Only users without an avatar URI get a default avatar path; otherwise null is returned.
        if (pojo.getAvatarUri() == null) {
            // 建立一个key
            String defaultAvatarStr = DefaultAvatarGenUtil.getDefaultAvatarStr(pojo.buildDisplayName());
            StringBuilder uniquKeyBuilder = new StringBuilder(20);
            for (int i = 0; i < defaultAvatarStr.length(); i++) {
                // Each char's code point is appended followed by '_', then the user id; e.g.
                // avatar text "AB" for id 42 gives "65_66_42", so the file is
                // cache/usercache/65_66_42.jpg.
                uniquKeyBuilder.append(defaultAvatarStr.codePointAt(i));
                uniquKeyBuilder.append('_');
            }
            uniquKeyBuilder.append(pojo.getId());
            String uniqueKey = uniquKeyBuilder.toString();
            return new File(getCacheDir(), String.format("usercache/%s.jpg", uniqueKey));
        }

        return null;
    }
}
