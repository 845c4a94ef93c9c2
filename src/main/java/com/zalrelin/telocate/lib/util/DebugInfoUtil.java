/*
 * Static fields holding login timings and a configuration URL for debug display.
 */
package com.zalrelin.telocate.lib.util;

public class DebugInfoUtil {
    public static long HTTP_LOGIN_TIME;
    public static long XMPP_LOGIN_TIME;
    public static long XMPP_WAIT_ROSTER_TIME;
    public static String CONF_URL;
}
