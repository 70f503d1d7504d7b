package com.draviria.joyride.adjust;

import e1.x.a;
import e1.x.m;
import retrofit2.http.Path;

import java.util.Map;

import retrofit2.Call;

/**
 * Each call returns a Call with no response body; userId and eventName fill the matching path
 * placeholders.
 */
public interface AdjustApi {
    @m("/user/{userId}/event/{eventName}")
    Call<Void> sendAdjustEvent(@Path("userId") String userId, @Path("eventName") String eventName,@a Map<String,String> eventId);
}
