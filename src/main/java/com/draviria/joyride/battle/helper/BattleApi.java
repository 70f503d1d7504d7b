package com.draviria.joyride.battle.helper;

import com.draviria.joyride.battle.model.PvpUserSessionJoinRequest;
import com.draviria.joyride.battle.model.PvpUserSessionLeaveRequest;

import e1.x.a;
import e1.x.m;
import e1.x.q;

import retrofit2.Call;

/**
 * Both endpoints substitute userId into the path and return Call<Void>, so only the response
 * status carries a result.
 */
public interface BattleApi {
    @m("/user/{userId}/pvp/sessionJoin")
    public Call<Void> battleSessionJoin(@q("userId") String userId, @a PvpUserSessionJoinRequest pvpUserSessionJoinRequest);

    @m("/user/{userId}/pvp/sessionLeave")
    public Call<Void> battleSessionLeave(@q("userId") String userId, @a PvpUserSessionLeaveRequest pvpUserSessionLeaveRequest);
}
