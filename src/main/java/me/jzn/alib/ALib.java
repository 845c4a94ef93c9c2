/*
 * Holds the Application and a log flag, set once through init and read by other classes such as
 * Pref through app() and isShowLog().
 */
package me.jzn.alib;

import android.app.Application;

public final class ALib {

    private static boolean sInited;
    private static boolean SHOW_LOG;
    private static Application sApp;

    public static Application app(){
        return sApp;
    }

    public static final void init(Application app, boolean showLog){
        // A second call throws, so the app and flag are set only once; app() returns null until
        // init runs.
        if(sInited) throw new IllegalStateException("Alib has been inited!!");
        sInited = true;
        sApp = app;

        SHOW_LOG = showLog;
    }

    public static final boolean isShowLog(){
        return SHOW_LOG;
    }

}
