package me.jzn.alib.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * Calendar-day helpers in the default time zone.
 */
public class DateUtil {

    /**
     * 00:00:00.000 of the day of date.
     */
    public static Date getDateStart(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /**
     * Calendar days from d1 to d2: 0 for the same day, 1 when d1 is the day before d2, negative
     * when d1 is later.
     */
    public static int deltaDate(Date d1, Date d2) {
        long delta = getDateStart(d2).getTime() - getDateStart(d1).getTime();
        return (int) Math.round(delta / 86400000.0);
    }
}
