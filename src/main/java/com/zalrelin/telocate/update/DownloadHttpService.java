/*
 * Retrofit interface that streams a file from an absolute URL, either whole or from a byte offset
 * given in a Range header.
 */
package com.zalrelin.telocate.update;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadHttpService {
    /**
     * Streaming hands back the body unbuffered so a large file is read as it arrives.
     */
    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url);

    //断点下载
    @Streaming
    @GET
    Observable<ResponseBody> download(@Header("RANGE") String start, @Url String url);
}
