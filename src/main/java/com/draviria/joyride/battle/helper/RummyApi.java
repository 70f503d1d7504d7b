package com.draviria.joyride.battle.helper;

import e1.x.a;
import e1.x.m;

import java.util.Map;

import retrofit2.Call;

public interface RummyApi {
    /**
     * Takes all parameters as one String map and returns an untyped map.
     */
    @m("/api/register")
    Call<Map<String,Object>> registerRummyUser(@a Map<String, String> params);
}
