/*
 * Declares generic Retrofit calls whose full target is passed on each call through @Url. It covers
 * GET and POST with the body returned as a String, with an optional query map, raw JSON body or
 * form fields, and streamed downloads that return the ResponseBody. String results need a
 * converter that yields String, such as the scalar builder in RetrofitQuickHelper adds.
 */
package me.jzn.lib.http;

import java.io.File;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

@SuppressWarnings("GrazieInspection")
public interface CommRetrofitService {
    @GET
    Call<String> get(@Url String url);

    @GET
    Call<String> get(@Url String url, @QueryMap Map<String, String> queryMap);

    @POST
    Call<String> post(@Url String url);

    @POST
    Call<String> post(@Url String url, @Body String jsonStr);

    @POST
    @FormUrlEncoded
    Call<String> post(@Url String url, @FieldMap Map<String, String> params);

    @GET
    @Streaming
    Call<ResponseBody> download(@Url String url);

    /**
     * range is sent as the RANGE header, e.g. "bytes=1024-" to resume after the first 1024 bytes.
     */
    @Streaming
    @GET
    Call<ResponseBody> download(@Header("RANGE") String range, @Url String url);

    @Deprecated
    @Streaming
    @GET
    Call<File> downloadFile(@Url String url);
}
