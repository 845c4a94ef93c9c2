/*
 * Declares the login-side Retrofit endpoints: registration, login, logout, token refresh and
 * public password reset. Credentials travel in an encoded acctxt field built by HttpManager, next
 * to plain os, ver, lang, channel and ccode fields.
 */
package com.zalrelin.telocate.lib.http;

import me.jzn.lib.http.beans.HttpResultClient;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface HttpLoginService {

    @FormUrlEncoded
    @POST("api/1/register.api")
    long register(@Field("acctxt") String acctxt,
                  @Field("captcha") String authcode,
                  @Field("nick") String name,
                  @Field("os") String os,
                  @Field("ver") Integer code,
                  @Field("channel") String channel);

    @FormUrlEncoded
    @POST("api/1/login.api")
    HttpResultClient login(@Field("acctxt") String acctxt,
                           @Field("os") String os,
                           @Field("ver") Integer code,
                           @Field("lang") String lang,
                           @Field("channel") String channel,
                           @Field("ccode") String appCode);

    @POST("api/1/logout.api")
    HttpResultClient logout();

    @FormUrlEncoded
    @POST("api/1/token/refresh.api")
    String refreshToken(@Field("acctxt") String acctxt,
                        @Field("os") String os,
                        @Field("ver") Integer code,
                        @Field("lang") String lang,
                        @Field("channel") String channel,
                        @Field("ccode") String appCode);

    @FormUrlEncoded
    @POST("api/1/user/public/password/reset.api")
    HttpResultClient resetPass(@Field("acctxt") String acctxt,
                               @Field("captch") String captch);

}
