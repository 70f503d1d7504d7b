/*
 * Declares one Retrofit POST call that sends a string map as the body to a path built from a user
 * id and an event name.
 */
package com.draviria.joyride.adjust;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

import java.util.Map;

import retrofit2.Call;

public interface AdjustApi {
    @POST("/user/{userId}/event/{eventName}")
    Call<Void> sendAdjustEvent(@Path("userId") String userId, @Path("eventName") String eventName,@Body Map<String,String> eventId);
}
