/*
 * String helpers for splitting on the first occurrence of a delimiter and for turning blank
 * strings into null.
 */
package com.zalrelin.telocate.lib.util;

/**
 * String Util
 */
public class KStrUtil {

    /**
     * 返回分隔符的前面的部分
     */
    public static final String getPrefix(char delimiter, String compose) {
        int i = compose.indexOf(delimiter);
        // The index must be above zero, so a missing delimiter (-1) and a delimiter in the first
        // position both give null; e.g. '@' on "a@b" gives "a", on "@b" gives null.
        if (i > 0) {
            return compose.substring(0, i);
        } else {
            return null;
        }
    }

    /**
     * 返回分隔符的后面的部分
     */
    public static final String getSufix(char delimiter, String compose) {
        int i = compose.indexOf(delimiter);
        // Uses the first delimiter, so '@' on "a@b@c" gives "b@c"; a leading delimiter gives null
        // just like in getPrefix.
        if (i > 0) {
            return compose.substring(i + 1);
        } else {
            return null;
        }
    }

    /**
     * 当str为空串且非null时，转成null
     */
    public static String empty2Null(String str) {
        if (str != null) {
            // The trimmed value is what gets returned, so "  x " becomes "x" and "   " becomes
            // null.
            str = str.trim();

            if (str.length() == 0) {
                return null;
            } else {
                return str;
            }
        } else {
            return null;
        }
    }
}
