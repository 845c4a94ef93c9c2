/*
 * Holds process-wide framework state: init checks that ALib is ready and runs only once, records
 * the debug flag, creates and starts the app delegate, and installs the config's error handler
 * when it has one, while destroy passes termination to that delegate and drops it.
 */
package me.jzn.framework;

import android.app.Application;

import me.jzn.alib.ALib;
import me.jzn.core.exceptions.ShouldNotRunHereException;
import me.jzn.framework.inner.InnerAppDelegate;
import me.jzn.framework.utils.ErrorUtil;

/**
 * 框架开始
 */
public final class Frw {

    private static boolean inited;
    private static boolean isDebug;
    private static InnerAppDelegate mAppDelegate;

    public static void init(FrwConf conf) {
        if (ALib.app() == null) {
            throw new ShouldNotRunHereException("ALib还没有初始化");
        }
        // A second init call throws instead of creating and starting a second delegate.
        if (inited) {
            throw new ShouldNotRunHereException("Frw 已经初始化过，请勿重复初始化");
        }
        inited = true;
        isDebug = conf.isDebug();

        mAppDelegate = new InnerAppDelegate();
        mAppDelegate.onCreate(ALib.app());

        if (conf.getErrorhandler() != null) {
            ErrorUtil.setErrorHandler(conf.getErrorhandler());
        }
    }

    public static final boolean isInited() {
        return inited;
    }

    public static final boolean isDebug() {
        return isDebug;
    }

    /**
     * Must come after init and run at most once, because the delegate is set to null afterwards.
     */
    public static void destroy(Application app){
        mAppDelegate.onTerminate(app);
        mAppDelegate = null;
    }
}
