/*
 * Starts and restarts the app's shared services in a fixed order. initConf sets up logging,
 * optional crash reporting, the framework with its error handler, and the stored config.
 * initManagers then builds the managers in GlobalDi and hands some of them to the IM UI, the Glide
 * image loader and the Baidu map manager. resetManagers rebuilds the same chain after
 * GlobalDi.reset, except for the map manager.
 */
package com.zalrelin.telocate.lib;

import android.app.Application;

import com.zalrelin.telocate.lib.conf.CommlibConf;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.di.GlobalDiUnderlying;
import com.zalrelin.telocate.lib.inner.impl.InnerErrorHandlerImpl;
import com.zalrelin.telocate.lib.inner.xmpp.ImuiProviderImpl;
import com.zalrelin.telocate.lib.util.PathRuleUtil;

import me.jzn.alib.ALib;
import me.jzn.alib.utils.AndrUtil;
import me.jzn.android.log.LibLog;
import me.jzn.framework.Frw;
import me.jzn.framework.FrwConf;
import me.jzn.frw.http.glide.ImageLoaderUtil;
import me.jzn.im.ui.ImUiConfig;
import me.jzn.im.ui.Imui;
import me.jzn.lib.fastjsonhack.FastJsonHackUtil;
import me.jzn.map.baidu.map.BaiduMapManager;

final public class Commlib {
    public static void initConf(CommlibConf conf) {
        // Logging is set up first so later steps can log; its flag follows the app's debug mode
        // rather than conf.isDebug.
        LibLog.init(AndrUtil.isDebugMode());
        if(conf.enableBugly){
            LibLog.enableBugly(ALib.app(), conf.buglyAppid, conf.channel, AndrUtil.isDebugMode());
        }
        FrwConf frwConf = FrwConf.build(conf.isDebug).setErrorHandler(new InnerErrorHandlerImpl()).create();
        Frw.init(frwConf);
        FastJsonHackUtil.addFileProcessor();

        // The config is stored last. RouterHub and CommlibConst read GlobalDi.conf() when they
        // load, so this must run before either class is used.
        GlobalDi.initConf(conf);
    }

    public static void initManagers() {
        // Managers are built first because the IM UI provider and the image loader below take
        // objects from GlobalDi.
        GlobalDi.initManagers();
        ImUiConfig conf = new ImUiConfig();
        conf.setSdcarkHome(PathRuleUtil.getFileHome());
        conf.setCacheDir(PathRuleUtil.getCacheDir());
        me.jzn.im.ui.Imui.init(conf, new ImuiProviderImpl(GlobalDi.imManager(), GlobalDi.localMessageManager()));
        ImageLoaderUtil.init( GlobalDiUnderlying.glideHttpClient());
        BaiduMapManager.init(ALib.app());
    }

    public static void resetManagers() {
        GlobalDi.reset();
        ImUiConfig conf = new ImUiConfig();
        conf.setSdcarkHome(PathRuleUtil.getFileHome());
        conf.setCacheDir(PathRuleUtil.getCacheDir());
        Imui.init(conf, new ImuiProviderImpl(GlobalDi.imManager(), GlobalDi.localMessageManager()));
        ImageLoaderUtil.init( GlobalDiUnderlying.glideHttpClient());
    }

    public static void destroy(Application app) {
        Frw.destroy(app);
    }

    public void onSplash(){

    }
}
