/*
 * Formats the span between two instants as Chinese year, month and day text, using a Joda Period
 * limited to those three fields.
 */
package com.zalrelin.telocate.utils;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;

public class JodaTimeUitl {

    public static String calYMD(long begTimeMs, long endTimeMs) {
        Period p = new Period(begTimeMs, endTimeMs, PeriodType.yearMonthDay());
        return formatPeriod(p);
    }

    public static String calYMD(DateTime date1, DateTime date2) {
        Period p = new Period(date1, date2, PeriodType.yearMonthDay());
        return formatPeriod(p);
    }

    public static String calYMD(Date date1, Date date2) {
        return calYMD(date1.getTime(), date2.getTime());
    }

    private static String formatPeriod(Period p) {
        StringBuilder sb = new StringBuilder();
        if (p.getYears() > 0) {
            sb.append(p.getYears()).append("年");
        }
        if (p.getMonths() > 0) {
            sb.append(p.getMonths()).append("月");
        }
        // Zero years or months are left out. Days always appear and count one extra, making both
        // ends inclusive: Jan 1 to Feb 3 is 1 month 2 days, giving "1月3天", and two equal instants
        // give "1天".
        sb.append(p.getDays() + 1).append("天");
        return sb.toString();
    }
}
