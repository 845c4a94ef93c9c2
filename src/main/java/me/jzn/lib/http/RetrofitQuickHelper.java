/*
 * Takes Retrofit builders from RetrofitHelper and adds a converter or call adapter to them, or
 * builds a ready CommRetrofitService. The builder methods return a Builder, so callers can add
 * more before build().
 */
package me.jzn.lib.http;

import me.jzn.lib.http.utils.HttpClientUtil;
import me.jzn.lib.http.utils.ScalarUtil;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * retrofit快捷请求服务，通过addCallAdapterFactory的不同实现不同的webservice
 */
public final class RetrofitQuickHelper {
    /**
     * 默认原始
     */
    public static final Retrofit.Builder getScalarSyncRetrofit(String baseUrl, OkHttpClient client) {
        return RetrofitHelper.getScalarRetrofit(baseUrl, client)
                .addCallAdapterFactory(ScalarUtil.getScalarSyncCallAdapter());
    }

    /**
     * 同步模式
     */
    public static final Retrofit.Builder getHttpClientSyncRetrofit(String baseUrl, OkHttpClient client,
                                                                   Class<?>... entities) {
        // entities is handed unchanged to the call adapter factory.
        return RetrofitHelper.getRetrofit(baseUrl, client)
                .addConverterFactory(HttpClientUtil.getHttpClientConvertFactory())
                .addCallAdapterFactory(HttpClientUtil.getHttpClientSyncCallAdapter(entities));
    }

    /**
     * get string 返回
     */
    public static final CommRetrofitService getSyncCommRetrofitService(OkHttpClient client) {
        // Retrofit requires a base URL. Every CommRetrofitService method takes an @Url, and an
        // absolute one there replaces this base. A new builder and service are created on each
        // call.
        return RetrofitQuickHelper
                .getScalarSyncRetrofit("http://localhost/", client)
                .build()
                .create(CommRetrofitService.class);
    }
}
