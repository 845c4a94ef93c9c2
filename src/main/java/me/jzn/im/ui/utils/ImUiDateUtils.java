/*
 * Turns millisecond timestamps into display strings for chat screens. judgeDate first sorts a date
 * into today, yesterday or other using DateUtil.deltaDate. getDateTimeString then picks a bare
 * time, a yesterday label, a weekday name, or a month-day or year-month-day pattern from string
 * resources. Conversation-list callers get the date alone, while conversation-screen callers also
 * get HH:mm appended. isShowChatTime reuses the same categories to decide whether a time header
 * belongs between two messages.
 */
package me.jzn.im.ui.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import me.jzn.alib.utils.DateUtil;
import me.jzn.alib.utils.ResUtil;
import me.jzn.im.ui.R;

/**
 * 时间戳处理工具
 */
public class ImUiDateUtils {

    /**
     * These three values serve only as distinct category tags returned by judgeDate and matched in
     * getDateTimeString.
     */
    private static final int TODAY = 6;
    private static final int YESTERDAY = 15;
    private static final int OTHER = 2014;


    /**
     * 判断时间戳是哪天（今天昨天其它）
     */
    public static int judgeDate(Date date) {
        // A day difference of 0 means today and 1 means yesterday. Every other difference falls
        // into OTHER.
        int diff = DateUtil.deltaDate(date, new Date());
        if (diff == 0) {
            return TODAY;
        } else if (diff == 1) {
            return YESTERDAY;
        } else {
            return OTHER;
        }
    }

    /**
     * Maps Calendar.DAY_OF_WEEK constants to localized weekday names. Any value outside
     * SUNDAY..SATURDAY returns an empty string.
     */
    private static String getWeekDay(int weekday) {
        String weekStr = "";

        switch (weekday) {
            case Calendar.SUNDAY:
                weekStr = ResUtil.getString(R.string.rc_sunsay_format);
                break;

            case Calendar.MONDAY:
                weekStr = ResUtil.getString(R.string.rc_monday_format);
                break;

            case Calendar.TUESDAY:
                weekStr = ResUtil.getString(R.string.rc_tuesday_format);
                break;

            case Calendar.WEDNESDAY:
                weekStr = ResUtil.getString(R.string.rc_wednesday_format);
                break;

            case Calendar.THURSDAY:
                weekStr = ResUtil.getString(R.string.rc_thuresday_format);
                break;

            case Calendar.FRIDAY:
                weekStr = ResUtil.getString(R.string.rc_friday_format);
                break;

            case Calendar.SATURDAY:
                weekStr = ResUtil.getString(R.string.rc_saturday_format);
                break;

            default:
                break;
        }

        return weekStr;
    }

    private static String getTimeString(long time) {
        // Zero or negative timestamps produce an empty string instead of a formatted time.
        if (time <= 0)
            return "";
        return formatDate(new Date(time), "HH:mm");
    }

    private static String getDateTimeString(long time, boolean showTime) {
        if (time <= 0)
            return "";
        String stampStr = null;
        Date date = new Date(time);

        int dateCategory = judgeDate(date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int whichMonth = calendar.get(Calendar.MONTH);
        int whichYear = calendar.get(Calendar.YEAR);
        // WEEK_OF_MONTH depends on the default locale's first day of the week, so the same-week
        // test below can vary by locale.
        int whichWeek = calendar.get(Calendar.WEEK_OF_MONTH);

        Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTimeInMillis(System.currentTimeMillis());
        int monthNow = calendarNow.get(Calendar.MONTH);
        int yearNow = calendarNow.get(Calendar.YEAR);
        int weekNow = calendarNow.get(Calendar.WEEK_OF_MONTH);

        switch (dateCategory) {
            // Today always shows only the time, whatever showTime is.
            case TODAY:
                stampStr = getTimeString(time);
                break;

            case YESTERDAY:
                stampStr = ResUtil.getString(R.string.rc_yesterday_format);
                if (showTime)
                    stampStr = stampStr + " " + getTimeString(time);
                break;

            case OTHER:
                if (whichYear == yearNow) {
                    // A weekday name is shown only when year, month and week-of-month all match
                    // today's. For example, a date two days ago in the current week shows its
                    // weekday, but a date from last week in the same month uses the month-day
                    // pattern.
                    if (whichMonth == monthNow && whichWeek == weekNow) {
                        stampStr = getWeekDay(calendar.get(Calendar.DAY_OF_WEEK));
                    } else {
                        stampStr = formatDate(date, ResUtil.getString(R.string.rc_timeformat_md));
                    }
                } else {
                    stampStr = formatDate(date, ResUtil.getString(R.string.rc_timeformat_ymd));
                }
                if (showTime)
                    stampStr = stampStr + " " + getTimeString(time);
                break;

            default:
                break;
        }

        return stampStr;
    }

    /**
     * 获取会话列表中的时间或者日期
     */
    public static String getConversationListFormatDate(long time) {
        return getDateTimeString(time, false);
    }

    /**
     * 获取会话界面中的时间或者日期
     */
    public static String getConversationFormatDate(long time) {
        return getDateTimeString(time, true);
    }

    /**
     * 是否显示聊天界面时间
     *
     * @param interval 秒
     */
    public static boolean isShowChatTime(long time, long preTime, int interval) {
        int timeCategory = judgeDate(new Date(time));
        int preTimeCategory = judgeDate(new Date(preTime));

        // interval is in seconds and is converted to milliseconds. With interval 180, messages 200
        // s apart give 200000 > 180000, so a header is shown. Messages one minute apart still get
        // a header when they fall into different day categories, such as 23:59 yesterday and 00:01
        // today.
        if (timeCategory != preTimeCategory || time - preTime > interval * 1000) {
            return true;
        }

        return false;
    }

    public static String formatDate(Date date, String pattern) {
        // A new formatter is built on every call, using the default locale and time zone.
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        return f.format(date);
    }
}
