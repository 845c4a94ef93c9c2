/*
 * Turns joda day-of-week and month numbers into Chinese display labels.
 */
package com.zalrelin.telocate.lib.util;

/**
 * 日期的显示文字：星期几、几月
 */
public class DateTranslateUtil {
    private static final String[] DAYS_OF_WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    /**
     * @param dayOfWeek 1为周一，7为周日（joda的DateTime.getDayOfWeek）
     */
    public static String getDayOfWeek(int dayOfWeek) {
        // Index is dayOfWeek-1, so 3 gives "周三"; values outside 1–7 throw
        // ArrayIndexOutOfBoundsException.
        return DAYS_OF_WEEK[dayOfWeek - 1];
    }

    /**
     * @param monthOfYear 1-12（joda的DateTime.getMonthOfYear）
     */
    public static String getMonthOfYear(int monthOfYear) {
        return monthOfYear + "月";
    }
}
