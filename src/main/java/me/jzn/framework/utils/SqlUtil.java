/*
 * Converts between Date and epoch seconds; fromDate drops the milliseconds.
 */
package me.jzn.framework.utils;

import java.util.Date;

public class SqlUtil {
    public static long fromDate(Date date) {
        return date.getTime() / 1000;
    }

    public static Date toDate(long v) {
        return new Date(v * 1000);
    }
}
