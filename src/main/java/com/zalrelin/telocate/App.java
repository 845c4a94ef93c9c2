package com.zalrelin.telocate;

import android.app.Application;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalrelin.telocate.conf.DefaultCommLibConf;
import com.zalrelin.telocate.conf.ServerConfBuilder;
import com.zalrelin.telocate.lib.Commlib;
import com.zalrelin.telocate.lib.CommlibFuncConfig;
import com.zalrelin.telocate.lib.pojo.beans.HttpConf;
import com.zalrelin.telocate.lib.util.DebugInfoUtil;
import com.zalrelin.telocate.lib.util.PrefUtil;
import com.zalrelin.telocate.plugin.sendalarm.SendAlarmModule;
import com.zalrelin.telocate.update.ConfAndUpdateUtil;
import com.zalrelin.telocate.utils.WXUtil;

import me.jzn.alib.ALib;
import me.jzn.framework.utils.SysUtil;
import me.jzn.im.ui.plugin.RongExtensionManager;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        String pkgName = getApplicationInfo().packageName;
        String processName = SysUtil.getProcessName(this);
        Log.e("===test", "pkgName:" + pkgName);
        Log.e("===test", "processName:" + processName);
        // only initialize in the main process
        if (!pkgName.equals(processName)) return;

        ALib.init(this, true);

        //func config
        buildCommlibFuncConfig();

        //初始化conf
        DefaultCommLibConf commLibConf = new DefaultCommLibConf();
        Commlib.initConf(commLibConf);
        //使用读取到的配置
        String preConf = PrefUtil.getConf();
        if (preConf != null) {
            DebugInfoUtil.CONF_URL="PREF";
            JSONObject jo = JSON.parseObject(preConf);
            HttpConf httpConf = ConfAndUpdateUtil.decodeHttpConf(jo);
            ServerConfBuilder scb = new ServerConfBuilder(httpConf);
            scb.build(commLibConf);
        }

        //initMgrs
        Commlib.initManagers();

        //wx
        WXUtil.init(this);

        //imui plugin
        RongExtensionManager.getInstance().addExtensionModule(new SendAlarmModule());
    }

    @Override
    public void onTerminate() {
        Commlib.destroy(this);
        super.onTerminate();
    }

    private static void buildCommlibFuncConfig() {
        CommlibFuncConfig.LOCAL_TEST_USER = BuildConfig.DEBUG && false;
        CommlibFuncConfig.RESET_DATA = BuildConfig.DEBUG && false;
        CommlibFuncConfig.MOCK_API = BuildConfig.DEBUG && false;
        CommlibFuncConfig.MOCK_LOCATION = BuildConfig.DEBUG && false;
        CommlibFuncConfig.UPLOAD_LOCATION = !BuildConfig.DEBUG || true;
        CommlibFuncConfig.DOWNLOAD_LOCATION = !BuildConfig.DEBUG || true;
    }
}
