/*
 * Claims the reward for one piece of lobby content for a user. Both long ids go into the path, and
 * the event type is sent as a body map.
 */
package com.draviria.joyride.remote;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

import java.util.Map;

import retrofit2.Call;

public interface LobbyRewardApi {

    @POST("/user/{userId}/lobbyContent/{lobbyContentId}/reward")
    Call<Void> giveLobbyContentReward(@Path("userId") long userId, @Path("lobbyContentId") long lobbyContentId, @Body Map<String, String> eventTypeObj);
}
