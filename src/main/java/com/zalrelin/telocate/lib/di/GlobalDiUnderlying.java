/*
 * Builds and holds the non-UI layer: HTTP clients and Retrofit services, the friend cache, the
 * database manager, an optional mock manager and the Alipay manager. init reassigns the fields on
 * every call, and GlobalDi calls it from both initManagers and reset. The getters return null
 * until init has run, except mockManager, which throws when no mock implementation was loaded.
 */
package com.zalrelin.telocate.lib.di;

import com.zalrelin.telocate.lib.conf.CommlibConf;
import com.zalrelin.telocate.lib.di.managers.FriendCacheManager;
import com.zalrelin.telocate.lib.di.managers.MyDbManager;
import com.zalrelin.telocate.lib.http.HttpBizService;
import com.zalrelin.telocate.lib.http.HttpLoginService;
import com.zalrelin.telocate.lib.http.HttpManager;
import com.zalrelin.telocate.lib.http.HttpParamDebugService;
import com.zalrelin.telocate.lib.http.HttpUtilService;
import com.zalrelin.telocate.lib.http.inner.TokenInterceptor;
import com.zalrelin.telocate.lib.mock.MockManager;
import com.zalrelin.telocate.lib.pojo.BaseBean;

import java.lang.reflect.Constructor;
import java.util.concurrent.TimeUnit;

import me.jzn.alib.ALib;
import me.jzn.core.exceptions.ShouldNotRunHereException;
import me.jzn.framework.utils.TmpDebugUtil;
import me.jzn.lib.http.CommRetrofitService;
import me.jzn.lib.http.RetrofitHelper;
import me.jzn.lib.http.RetrofitQuickHelper;
import me.jzn.pay.alipay.AlipayManager;

import okhttp3.OkHttpClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Retrofit;

/**
 * 无需展示导UI的对象(Service,Dao,Http,DB等)
 */
public class GlobalDiUnderlying {
    private static final Logger log = LoggerFactory.getLogger(GlobalDiUnderlying.class);
    private static HttpManager httpManager;
    private static FriendCacheManager friendCacheManager;
    private static MyDbManager dbManager;
    private static MockManager mockManager;
    private static OkHttpClient glideHttpClient;
    private static OkHttpClient confHttpClient;

    private static AlipayManager alipayManager;//支付宝管理器

    public static final void init(CommlibConf conf) {
        if (ALib.isShowLog()) {
            // Enabled before any client below is built.
            RetrofitHelper.enableDebug();
        }

        friendCacheManager = new FriendCacheManager();

        // The main client adds TokenInterceptor, and all four API services share one Retrofit
        // instance on apiBaseUrl.
        final OkHttpClient okHttpClient = RetrofitHelper.getOkHttpClient()
                .addInterceptor(TokenInterceptor.INSTANCE).build();
        final Retrofit retrofit = RetrofitQuickHelper.getHttpClientSyncRetrofit(conf.apiBaseUrl, okHttpClient, BaseBean.class).build();
        final HttpBizService bizService = retrofit.create(HttpBizService.class);
        final HttpLoginService loginService = retrofit.create(HttpLoginService.class);
        final HttpParamDebugService debugService = retrofit.create(HttpParamDebugService.class);
        final CommRetrofitService commService = retrofit.create(CommRetrofitService.class);
        // The util service uses a separate client without the token interceptor, on utilBaseUrl.
        final OkHttpClient utilOkHttpClient = RetrofitHelper.getOkHttpClient().build();
        final Retrofit utilRetrofit = RetrofitQuickHelper.getHttpClientSyncRetrofit(conf.utilBaseUrl, utilOkHttpClient, BaseBean.class).build();
        final HttpUtilService utilService = utilRetrofit.create(HttpUtilService.class);
        httpManager = new HttpManager(loginService, bizService, utilService, debugService, commService);

        //MockManagerImpl只在调试库中存在，找不到时忽略
        try {
            // Loads MockManager's package plus its simple name plus "Impl" by reflection, so the
            // class is needed only in builds that contain it. Any failure, such as a missing class
            // or no Retrofit constructor, only logs a debug note and leaves mockManager as it was,
            // which is null on the first run.
            final Class<?> clazz = Class.forName(String.format("%s.%sImpl", MockManager.class.getPackage().getName(), MockManager.class.getSimpleName()));
            // The mock Retrofit uses scalar conversion and shares the token-bearing client.
            final Retrofit mockRetrofit = RetrofitQuickHelper.getScalarSyncRetrofit(conf.apiBaseUrl, okHttpClient).build();
            final Constructor<?> constructor = clazz.getConstructor(Retrofit.class);
            mockManager = (MockManager) constructor.newInstance(mockRetrofit);
        } catch (Throwable e) {
            TmpDebugUtil.debug("找不到MockManagerImpl()");
        }

        dbManager = new MyDbManager();

        //无拦截器的okhttp, 不带token
        glideHttpClient = RetrofitHelper.getOkHttpClient().build();
        //10秒超时的httpclient, 用于获取conf资源
        confHttpClient = RetrofitHelper.getOkHttpClient()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS).build();

        alipayManager = new AlipayManager();
    }

    public static final FriendCacheManager friendCacheManager() {
        return friendCacheManager;
    }

    public static final OkHttpClient glideHttpClient() {
        return glideHttpClient;
    }

    public static final OkHttpClient confHttpClient() {
        return confHttpClient;
    }

    public static final HttpManager httpManager() {
        return httpManager;
    }

    public static final MockManager mockManager() {
        // Throws instead of returning null, so callers fail at the point of access when no
        // implementation was loaded.
        if (mockManager == null) {
            throw new ShouldNotRunHereException("mMockManager为空，可能需要lib_debug");
        }
        return mockManager;
    }

    public static final MyDbManager dbManager() {
        return dbManager;
    }

    public static final AlipayManager alipayManager() {
        return alipayManager;
    }
}
