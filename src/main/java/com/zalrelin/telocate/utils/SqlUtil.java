/*
 * Converts Date to and from epoch seconds, so fromDate drops the milliseconds.
 */
package com.zalrelin.telocate.utils;

import java.util.Date;

public class SqlUtil
{
    public static long fromDate(Date date){
        return date.getTime()/1000;
    }

    public static Date toDate(long time){
        return new Date(time*1000);
    }
}
