/*
 * Posts any object as the quest request body and reads the reply back as an untyped map.
 */
package com.draviria.joyride.remote;

import retrofit2.http.Body;
import retrofit2.http.POST;

import java.util.Map;

import retrofit2.Call;

public interface QuestApi {

    @POST("quest")
    Call<Map> sendQuestRequest(@Body Object questUpdateModel);
}
