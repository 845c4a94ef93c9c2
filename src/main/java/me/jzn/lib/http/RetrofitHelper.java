package me.jzn.lib.http;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * retrofit/okhttp的基础构造
 */
public final class RetrofitHelper {
    private static final Logger log = LoggerFactory.getLogger(RetrofitHelper.class);
    private static boolean sDebug;

    /**
     * Clients built after this call log every request line with its response code and time.
     */
    public static void enableDebug() {
        sDebug = true;
    }

    public static OkHttpClient.Builder getOkHttpClient() {
        OkHttpClient.Builder b = new OkHttpClient.Builder();
        if (sDebug) {
            b.addInterceptor(chain -> {
                Request req = chain.request();
                long t0 = System.currentTimeMillis();
                Response resp = chain.proceed(req);
                log.debug("{} {} -> {} ({}ms)", req.method(), req.url(), resp.code(), System.currentTimeMillis() - t0);
                return resp;
            });
        }
        return b;
    }

    /**
     * No converter or call adapter is added, so the ones the caller adds are the first asked.
     */
    public static Retrofit.Builder getRetrofit(String baseUrl, OkHttpClient client) {
        return new Retrofit.Builder().baseUrl(baseUrl).client(client);
    }

    /**
     * Bodies of String and primitive types are read as plain text.
     */
    public static Retrofit.Builder getScalarRetrofit(String baseUrl, OkHttpClient client) {
        return getRetrofit(baseUrl, client).addConverterFactory(ScalarsConverterFactory.create());
    }
}
