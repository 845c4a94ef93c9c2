/*
 * Loads the server HTTP configuration, applies it to the global config, and decides whether an app
 * update is offered or forced. setupHttpConfAndShowUpdate fetches the config through
 * InnerConfAndUpdateHttpUtil.loadHttpConf, which calls decodeHttpConf on the fetched JSON. The new
 * HttpConf is compared with the current global conf before ServerConfBuilder writes into it, so
 * the reset check has to run first. The version fields are then read back from the updated global
 * conf.
 */
package com.zalrelin.telocate.update;

import android.os.SystemClock;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalrelin.telocate.conf.ServerConfBuilder;
import com.zalrelin.telocate.lib.conf.CommlibConf;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.pojo.beans.HttpConf;
import com.zalrelin.telocate.lib.util.DebugInfoUtil;
import com.zalrelin.telocate.utils.ParamUtil;

import me.jzn.alib.utils.AndrUtil;
import me.jzn.core.exceptions.ShouldNotRunHereException;
import me.jzn.core.utils.CommUtil;
import me.jzn.framework.utils.ErrorUtil;
import me.jzn.framework.utils.TmpDebugUtil;

/**
 * 配置加载与更新检查
 */
public class ConfAndUpdateUtil {
    /**配置加载与更新检查结果*/
    public static class ConfAndUpdateCheckResult {
        public boolean shouldResetManagers = false;//app是否切换了服务器，需要重置manager
        /**
         * Stays at no-update unless a newer version with a download URL is found.
         */
        public int updateType = UPDATE_TYPE_no_need;
    }

    /**更新类型-无需更新*/
    public static final int UPDATE_TYPE_no_need = 0;
    /**更新类型-一般*/
    public static final int UPDATE_TYPE_need = 1;
    /**更新类型-强制更新*/
    public static final int UPDATE_TYPE_need_force = 2;

    /**
     * When the config cannot be loaded, the default result is returned: no reset and no update.
     */
    public static ConfAndUpdateCheckResult setupHttpConfAndShowUpdate() {
        TmpDebugUtil.debug("loading httpconf...");
        long start = SystemClock.elapsedRealtime();
        HttpConf httpConf = InnerConfAndUpdateHttpUtil.loadHttpConf();
        // Whole seconds, truncated; a 1900 ms load is logged as 1.
        long cost = (SystemClock.elapsedRealtime() - start) / 1000;
        TmpDebugUtil.debug("loading httpconf use {} s", cost);

        ConfAndUpdateCheckResult result = new ConfAndUpdateCheckResult();
        if (httpConf == null) return result;
        // Must run before build below, because build overwrites GlobalDi.conf(), which is the old
        // state this comparison needs.
        result.shouldResetManagers = checkNeedReset(httpConf, GlobalDi.conf());
        new ServerConfBuilder(httpConf).build(GlobalDi.conf());

        //升级
        long curVer = AndrUtil.getVerCode();
        int latestVer = GlobalDi.conf().ver;
        // Versions at or below 10000 are ignored; for example, current 10203, latest 10300 and an
        // apkUrl set gives an update.
        if (latestVer > 10000 && latestVer > curVer && GlobalDi.conf().apkUrl != null) {
            //有最新版本
            int forceUpdateVer = GlobalDi.conf().forceUpdate;
            // Forced when forceUpdate is at least 10000 and the current version does not exceed
            // it; with current 10203, forceUpdate 10250 forces, while forceUpdate 0 gives a normal
            // update.
            boolean needForce = forceUpdateVer >= 10000 && curVer <= forceUpdateVer;
            result.updateType = needForce ? UPDATE_TYPE_need_force : UPDATE_TYPE_need;
            Log.i("===xxx==", "update result:cur:" + curVer + "/latest:" + latestVer + "/force:" + needForce);

        }
        return result;
    }

    /**
     * 解密并将json转换为对象
     */
    public static HttpConf decodeHttpConf(JSONObject rstJo) {
        // A missing "plain" key gives null, which is treated as plaintext.
        Boolean plain = rstJo.getBoolean("plain");
        JSONObject data = rstJo;
        if (plain == null || plain) {
            //明文
            JSONObject dataJo = rstJo.getJSONObject("data");
            // Without a "data" object, the whole response object is used as the config.
            if (dataJo != null) {
                data = dataJo;
            }
        } else {
            //密文
            String plainCiper = rstJo.getString("data");
            // A missing cipher string also leaves the whole response object as the config.
            if (plainCiper != null) {
                String plainData;
                try {
                    plainData = ParamUtil.decypherParam(plainCiper);
                } catch (Throwable e) {
                    // A decryption failure is reported with the config URL that served it, and no
                    // config is returned.
                    ErrorUtil.processError(new ShouldNotRunHereException("conf cipher error,url:" + DebugInfoUtil.CONF_URL));
                    return null;
                }
                data = JSON.parseObject(plainData);
            }
        }

        return data != null ? data.toJavaObject(HttpConf.class) : null;
    }

    /**
     * 检测服务器地址支持切换
     *
     * @param http       新
     * @param curContent 旧
     * @return true - 需要
     */
    private static boolean checkNeedReset(HttpConf http, CommlibConf curContent) {
        // Each step runs only while all earlier fields matched, so the chain stops at the first
        // difference; the result is true when any non-empty new value differs from the current
        // one.
        boolean change = checkHttpConfEq(http.getXmppHost(), curContent.xmppHost);
        if (change) change = checkHttpConfEq(http.getXmppPort(), curContent.xmppPort);
        if (change) change = checkHttpConfEq(http.getApiBaseUrl(), curContent.apiBaseUrl);
        if (change) change = checkHttpConfEq(http.getUtilBaseUrl(), curContent.utilBaseUrl);
        if (change) change = checkHttpConfEq(http.getAvatarBaseUrl(), curContent.avatarBaseUrl);
        if (change) change = checkHttpConfEq(http.getWebBaseUrl(), curContent.webBaseUrl);
        return !change;
    }

    private static <T> boolean checkHttpConfEq(T http, T curContent) {
        // An empty new value counts as equal, so a field the server leaves out never triggers a
        // reset.
        return CommUtil.isEmpty(http) || http.equals(curContent);
    }
}
