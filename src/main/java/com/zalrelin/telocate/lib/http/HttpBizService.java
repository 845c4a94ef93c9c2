/*
 * Declares the server's business endpoints as a Retrofit interface. It covers the user's own
 * profile and password, friends and phone matching, location upload and lookup, processed traces,
 * SKUs, payment orders and geofences. Each method returns the decoded body itself rather than a
 * Call. HttpManager invokes these methods, uses the result at once and catches failures as
 * WrapRuntimeException.
 */
package com.zalrelin.telocate.lib.http;

import com.zalrelin.telocate.lib.pojo.beans.Friend;
import com.zalrelin.telocate.lib.pojo.beans.HttpFence;
import com.zalrelin.telocate.lib.pojo.beans.HttpLoc;
import com.zalrelin.telocate.lib.pojo.beans.HttpSku;
import com.zalrelin.telocate.lib.pojo.beans.HttpTrace;
import com.zalrelin.telocate.lib.pojo.beans.User;
import com.zalrelin.telocate.lib.pojo.enums.FenceType;
import com.zalrelin.telocate.lib.pojo.enums.UpdateField;

import java.util.List;

import me.jzn.alib.beans.Acc;
import me.jzn.lib.http.beans.HttpResultClient;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface HttpBizService {

    @POST("api/1/user/get.api")
    User getMyself();

    @FormUrlEncoded
    @POST("api/1/user/update/{field}.api")
    Friend updateMyField(@Path("field") UpdateField updateField, @Field("value") String value);


    @POST("api/1/user/friends/list.api")
    List<Friend> getFriends();

    @FormUrlEncoded
    @POST("api/1/user/get.api")
    Friend getUser(@Field("acctype") Acc.AccType acctype, @Field("accvalue") String accvalue);

    @FormUrlEncoded
    @POST("api/1/user/phones/match.api")
    List<User> matchPhones(@Field("phones") List<String> phones);

    @FormUrlEncoded
    @POST("api/1/location/upload.api")
    Void uploadLocation(@Field("lat") double lat,
                        @Field("lon") double lon,
                        @Field("accuracy") int accuracy,
                        @Field("speed") int speed,
                        @Field("direction") int direction,
                        @Field("time") long time);

    @POST("api/1/location/my/get.api")
    HttpLoc getMyLocation();

    @POST("api/1/location/friends/list.api")
    List<HttpLoc> getFriendLocations();


    @FormUrlEncoded
    @POST("api/1/location/trace/processed/upload.api")
    Void uploadProcessedTrace(@Field("uid") long uid,
                                @Field("date") long date,
                                @Field("distance") int distance,
                                @Field("points") List<String> points);


    @FormUrlEncoded
    @POST("api/1/location/trace/processed/list.api")
    HttpTrace getProcessedTrace(@Field("uid") long uid,
                                @Field("date") long date);


    @GET("api/1/public/sku/list.api")
    @Headers("Cache-Control: max-age=86400")
    List<HttpSku> getSkus();

    @FormUrlEncoded
    @POST("api/1/fence/add.api")
    long addCircleFence(@Field("tgtUid") long tgtUid,
                        @Field("title") String title,
                        @Field("condition") int condition,
                        @Field("type") FenceType type,
                        @Field("lat") double lat,
                        @Field("lon") double lon,
                        @Field("radius") int radius);

    @FormUrlEncoded
    @POST("api/1/fence/update.api")
    Void updateCircleFence(@Field("id") long id,
                           @Field("title") String title,
                           @Field("condition") int condition,
                           @Field("type") FenceType type,
                           @Field("lat") double lat,
                           @Field("lon") double lon,
                           @Field("radius") int radius);

    /**
     * Unlike the other fence calls, this is a GET with the id in the path; for example, id 42
     * requests api/1/fence/delete/42.api.
     */
    @GET("api/1/fence/delete/{id}.api")
    Void deleteFence(@Path("id") long id);

    @FormUrlEncoded
    @POST("api/1/user/password/update.api")
    Void updatePass(@Field("oldpass") String oldpass,
                    @Field("newpass") String newpass);

    @FormUrlEncoded
    @POST("api/1/pay/{paytype}/order/create.api")
    HttpResultClient createOrder(@Path("paytype") String payType,
                                 @Field("sku") String sku);


    @POST("api/1/fence/list.api")
    List<HttpFence> listFence();

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * part of the base URL.
     */
    @POST("/plugins/vplugin/web/test/index.api")
    int test();
}
