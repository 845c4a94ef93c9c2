/*
 * Names the string channels that bus events are posted on, such as the pay channel PaySucessEvent
 * uses.
 */
package com.zalrelin.telocate.bus;

public class BusChannels {
    public static final String CHENNEL_MAIN = "main";
    public static final String CHENNEL_LOGIN = "login";
    public static final String CHENNEL_PAY = "pay";
    public static final String CHENNEL_USERINFO_UPDATE = "userinfo_update";
}
