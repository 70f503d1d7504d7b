/*
 * Retrofit declarations for joining and leaving a battle session: each POST puts the user id into
 * the path and sends the request object as the body. Call<Void> means the response body is
 * discarded, so callers can only check the outcome.
 */
package com.draviria.joyride.battle.helper;

import com.draviria.joyride.battle.model.PvpUserSessionJoinRequest;
import com.draviria.joyride.battle.model.PvpUserSessionLeaveRequest;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

import retrofit2.Call;

public interface BattleApi {
    @POST("/user/{userId}/pvp/sessionJoin")
    public Call<Void> battleSessionJoin(@Path("userId") String userId, @Body PvpUserSessionJoinRequest pvpUserSessionJoinRequest);

    @POST("/user/{userId}/pvp/sessionLeave")
    public Call<Void> battleSessionLeave(@Path("userId") String userId, @Body PvpUserSessionLeaveRequest pvpUserSessionLeaveRequest);
}
