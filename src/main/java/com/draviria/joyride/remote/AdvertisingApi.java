/*
 * Sends a tracking GET in which every query parameter comes from the caller's map; the path itself
 * carries none.
 */
package com.draviria.joyride.remote;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.Map;

import retrofit2.Call;

public interface AdvertisingApi {

    @GET("/track/advertising/fb")
    Call<Object> track(@QueryMap Map<String, String> queryMap);
}
