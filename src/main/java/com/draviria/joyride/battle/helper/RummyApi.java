/*
 * Retrofit POST registering a user from string parameters; the reply comes back as an untyped map.
 */
package com.draviria.joyride.battle.helper;

import retrofit2.http.Body;
import retrofit2.http.POST;

import java.util.Map;

import retrofit2.Call;

public interface RummyApi {
    @POST("/api/register")
    Call<Map<String,Object>> registerRummyUser(@Body Map<String, String> params);
}
