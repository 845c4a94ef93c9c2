/*
 * Builds the app's routing URIs from the configured scheme and the package name.
 */
package com.zalrelin.telocate.lib;

import com.zalrelin.telocate.lib.di.GlobalDi;

import me.jzn.framework.utils.SysUtil;
import me.jzn.im.ui.route.IMUIRouterHub;

public class RouterHub extends IMUIRouterHub {
    private static final String PREFIX = GlobalDi.conf().scheme+"://" + SysUtil.getPkgName() + "/";

    public static final String URI_MAIN = PREFIX+"main";
    public static final String URI_HOME = URI_MAIN +"/home";
    public static final String URI_SPLASH = PREFIX+"splash";
    public static final String URI_LOGIN = PREFIX+"login";
    public static final String URI_REG = PREFIX+"register";
    public static final String URI_SEARCH =PREFIX+"search";
    public static final String URI_RCV_ALARM = PREFIX+"rcvAlarm";
}
