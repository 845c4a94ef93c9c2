/*
 * Looks up the city for a phone number; the header allows each reply to be cached for 324000
 * seconds.
 */
package com.zalrelin.telocate.lib.http;

import com.zalrelin.telocate.lib.pojo.beans.PhoneCity;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface HttpUtilService {

    @GET("phonecity/get.api")
    @Headers("Cache-Control: max-age=324000")
    PhoneCity getPhoneCity(@Query("phone") String phoneNumStr);

}
