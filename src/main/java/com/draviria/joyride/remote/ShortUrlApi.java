/*
 * Shortens links through external services addressed by a full URL. One service takes its options
 * as query parameters, and the other is sent a JSON body under a fixed content-type header.
 */
package com.draviria.joyride.remote;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import java.util.Map;

import retrofit2.Call;

public interface ShortUrlApi {

    @GET
    Call<Map> bitlyShortner(@Url String bitlyUrl, @QueryMap Map<String, Object> options);


    @Headers("Content-Type: application/json")
    @POST
    Call<Map> googleShortner(@Url String googleShortUrl,@Body Map<String,Object> stringMap);
}
