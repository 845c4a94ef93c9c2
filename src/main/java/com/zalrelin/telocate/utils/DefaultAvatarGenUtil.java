/*
 * Builds a default avatar: it picks up to four characters from the user's display name and draws
 * them in white on a 480×480 bitmap whose color depends on the user id. The result is saved as a
 * JPEG at the path PathRuleUtil gives for that user. takeScreenShot is a separate helper that
 * returns a view's drawing cache.
 */
package com.zalrelin.telocate.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.zalrelin.telocate.lib.pojo.beans.User;
import com.zalrelin.telocate.lib.util.PathRuleUtil;
import com.zalrelin.telocate.lib.util.RegUtil;

import java.io.File;

import me.jzn.alib.utils.BitmapUtil;
import me.jzn.core.utils.StrUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultAvatarGenUtil {
    private static final Logger log = LoggerFactory.getLogger(DefaultAvatarGenUtil.class);

    public static File generateDefaultAvatar(User user) {
        File file = PathRuleUtil.getDefaultAvatarFile(user);
        // An existing file is returned as it is, without redrawing.
        if(file.exists()) {
            return file;
        }
        final String str = getDefaultAvatarStr(user.buildDisplayName());
        final String colorStr = getColorRGB(user.getId().intValue());
        // Text of two or more characters that holds a Chinese one, or any text longer than two,
        // uses 180. Everything else uses 220. So "李四" gets 180, "ab" gets 220 and a phone tail
        // such as "5678" gets 180.
        int textSize = (str.length() > 1 && containsChinese(str))? 180: (str.length() > 2)? 180: 220;
        Bitmap bitmap = BitmapUtil.text2Bitmap(str, 480, 480, textSize, Color.parseColor(colorStr), Color.WHITE);
        BitmapUtil.saveBitmapAsJpg(bitmap, file, 100);
        // Returns null when the save left no file behind.
        if(file.exists()) {
            return file;
        }
        return null;
    }

    private static final boolean containsChinese(String str) {
        char[] arr = str.toCharArray();
        for(char c: arr) {
            if(StrUtil.isChinese(c)) {
                return true;
            }
        }
        return false;
    }

    public static Bitmap takeScreenShot(View v) {
        // 设置是否可以进行绘图缓存
        v.setDrawingCacheEnabled(true);
        // 如果绘图缓存无法，强制构建绘图缓存
        v.buildDrawingCache();
        // 返回这个缓存视图
        return v.getDrawingCache();
    }

    /**
     * Whitespace is removed first. A phone number gives its last four characters. Otherwise the
     * result is the first Chinese character plus whatever character follows it, and failing that,
     * the first two characters. For example, "Tom 李四" gives "李四", "ab张" gives "张" and "Tom" gives
     * "To".
     */
    final public static String getDefaultAvatarStr(String nick) {
        nick = nick.replaceAll("\\s","");
        if(RegUtil.isPhone(nick)) {
            return nick.substring(nick.length() - 4);
        } else {
            StringBuilder sb = new StringBuilder(2);
            for(int idx = 0; idx < nick.length(); idx++) {
                char c = nick.charAt(idx);
                if(StrUtil.isChinese(c)) {
                    sb.append(c);
                    idx++;
                    if(idx < nick.length()) {
                        sb.append(nick.charAt(idx));
                    }
                    break;
                }
            }
            if(sb.length() > 0) {
                return sb.toString();
            }
        }
        return nick.substring(0, Math.min(2, nick.length()));
    }

    private static String getColorRGB(int index) {
        String[] colorTable = new String[] {
            "#e97ffb",
            "#00b8d4",
            "#82b2ff",
            "#f3db73",
            "#f0857c"
        };
        // The color is chosen by index modulo the five entries: id 7 gives 7 % 5 = 2, the third
        // color.
        return colorTable[index % colorTable.length];
    }

}
