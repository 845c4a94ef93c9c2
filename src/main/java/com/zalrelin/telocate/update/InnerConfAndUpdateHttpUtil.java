/*
 * Fetches the server configuration by trying each URL in CommlibConst.CONF_URLS in order until one
 * gives a successful response that parses as JSON. It stores that raw JSON in preferences and then
 * decodes it through ConfAndUpdateUtil.decodeHttpConf. Each request carries the OS marker, the
 * channel and the version code. Any failure ends in null rather than an exception.
 */
package com.zalrelin.telocate.update;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zalrelin.telocate.lib.CommlibConst;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.di.GlobalDiUnderlying;
import com.zalrelin.telocate.lib.pojo.beans.HttpConf;
import com.zalrelin.telocate.lib.util.DebugInfoUtil;
import com.zalrelin.telocate.lib.util.PrefUtil;

import java.io.IOException;
import java.net.ConnectException;
import java.util.HashMap;
import java.util.Map;

import me.jzn.alib.utils.AndrUtil;
import me.jzn.core.exceptions.ShouldNotRunHereException;
import me.jzn.framework.utils.ErrorUtil;
import me.jzn.framework.utils.TmpDebugUtil;
import me.jzn.lib.http.CommRetrofitService;
import me.jzn.lib.http.RetrofitQuickHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 配置http请求
 */
class InnerConfAndUpdateHttpUtil {
    private static final Logger log = LoggerFactory.getLogger(InnerConfAndUpdateHttpUtil.class);

    /**
     * 依次尝试各配置地址，成功返回HttpConf，失败返回null
     */
    public static HttpConf loadHttpConf() {
        JSONObject rstJo = null;
        try {
            // The list order is the priority order; the first success ends the loop.
            for (String url : CommlibConst.CONF_URLS) {
                try {
                    Call<String> call = loadHttpConf(url);
                    Response<String> response = call.execute();
                    // A non-2xx response is logged, and the next URL is tried.
                    if (response.isSuccessful()) {
                        String body = response.body();
                        rstJo = JSON.parseObject(body);
                        // Records the URL that served the config, which decodeHttpConf and the
                        // error report below cite.
                        DebugInfoUtil.CONF_URL = url;
                        TmpDebugUtil.debug("conf from {}:{}", url, JSON.toJSONString(rstJo));
                        break;
                    } else TmpDebugUtil.debug("获取conf from [{}] error:{}", url, response.errorBody());
                } catch (IOException e) {
                    // Connection failures and other IO errors both move on to the next URL.
                    if (e instanceof ConnectException) {
                        TmpDebugUtil.debug("获取conf失败,无法连接到网络:{},将尝试下一个.", url);
                    } else
                        TmpDebugUtil.debug(String.format("获取conf from [%s] error", url), e);
                } catch (JSONException e) {
                    TmpDebugUtil.debug("获取conf失败,json解析错误:{},将尝试下一个.", e);
                }
            }

            // A missing or empty object returns null without saving anything.
            if (rstJo == null || rstJo.values().size() <= 0) return null;

            // Saved before decoding, so the raw config is stored even if decoding fails.
            PrefUtil.setConf(rstJo.toJSONString());
            return ConfAndUpdateUtil.decodeHttpConf(rstJo);

        } catch (JSONException e) {
            // A JSONException here comes from the save or decode step, and is reported with the
            // source URL and the JSON.
            ErrorUtil.processError(new ShouldNotRunHereException("json error:" + DebugInfoUtil.CONF_URL
                    + "\n" + JSON.toJSONString(rstJo), e));
            return null;
        } catch (Throwable e) {
            log.error("获取http配置出错", e);
            return null;
        }
    }

    /**
     * Builds a synchronous call with the config HTTP client; the caller executes it, and the
     * parameters are os "a", the channel and the version code.
     */
    final private static Call<String> loadHttpConf(String baseUrl) {
        CommRetrofitService service = RetrofitQuickHelper.getSyncCommRetrofitService(GlobalDiUnderlying.confHttpClient());
        Map<String, String> params = new HashMap<>(2);
        params.put("os", "a");
        params.put("channel", GlobalDi.conf().channel);
        params.put("ver", Long.toString(AndrUtil.getVerCode()));
        return service.get(baseUrl, params);
    }
}
