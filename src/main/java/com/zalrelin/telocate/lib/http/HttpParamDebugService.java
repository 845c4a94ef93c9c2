/*
 * Mirrors the login endpoints and the password update with "?debug=true" added to each path.
 * HttpManager sends register, login, token refresh, password reset and password update here when
 * the app runs in debug mode. Field names and types match HttpLoginService and HttpBizService, so
 * the two can be swapped call for call.
 */
package com.zalrelin.telocate.lib.http;

import me.jzn.lib.http.beans.HttpResultClient;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface HttpParamDebugService {

    @FormUrlEncoded
    @POST("api/1/register.api?debug=true")
    long register(@Field("acctxt") String acctxt,
                  @Field("captcha") String authcode,
                  @Field("nick") String name,
                  @Field("os") String os,
                  @Field("ver") Integer code,
                  @Field("channel") String channel);

    @FormUrlEncoded
    @POST("api/1/login.api?debug=true")
    HttpResultClient login(@Field("acctxt") String acctxt,
                           @Field("os") String os,
                           @Field("ver") Integer code,
                           @Field("lang") String lang,
                           @Field("channel") String channel,
                           @Field("ccode") String appCode);

    /**
     * logout carries no debug query, so it targets the same path as the regular login service.
     */
    @POST("api/1/logout.api")
    HttpResultClient logout();

    @FormUrlEncoded
    @POST("api/1/token/refresh.api?debug=true")
    String refreshToken(@Field("acctxt") String acctxt,
                        @Field("os") String os,
                        @Field("ver") Integer code,
                        @Field("lang") String lang,
                        @Field("channel") String channel,
                        @Field("ccode") String appCode);

    @FormUrlEncoded
    @POST("api/1/user/public/password/reset.api?debug=true")
    HttpResultClient resetPass(@Field("acctxt") String acctxt,
                               @Field("captch") String captch);

    @FormUrlEncoded
    @POST("api/1/user/password/update.api?debug=true")
    HttpResultClient updatePass(@Field("oldpass") String oldpass,
                                @Field("newpass") String newpass);


}
