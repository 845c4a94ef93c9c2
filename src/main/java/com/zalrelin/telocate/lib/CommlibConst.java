/*
 * Holds fixed app constants and the two config URLs.
 */
package com.zalrelin.telocate.lib;

import com.zalrelin.telocate.lib.di.GlobalDi;

public class CommlibConst {
    public static final int DEFAULT_SESSION_TIME = 0;

    /**
     * The underscore is only a digit separator, so the value is 10000.
     */
    public static final int MIN_VERSION = 1000_0;

    /**
     * Read from GlobalDi.conf() when the class loads, so GlobalDi.initConf must run before first
     * use.
     */
    public static final String[] CONF_URLS = getConfUrls();
    private static final String[] getConfUrls() {
        return new String[]{GlobalDi.conf().confUrl, GlobalDi.conf().confUrl2};
    }

    public static final int SAFE_PASS_LEN = 6;
    public static final int MAX_PASS_LEN = 16;
    public static final String OS = "a";
}
