/*
 * Posts a free-form map for a user and reads the reply back as a string-to-string map.
 */
package com.draviria.joyride.remote;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

import java.util.Map;

import retrofit2.Call;

public interface DeepLinkApi {
    @POST("/user/{userId}/magicLink")
    Call<Map<String,String>> getMagicLinkStatus(@Path("userId") String userId, @Body Map<String,Object> map);

}
