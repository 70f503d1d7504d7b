/*
 * Validates a referral code for a user. Both values go in the path, the extra map becomes query
 * parameters, and the result is an untyped map.
 */
package com.draviria.joyride.remote;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import java.util.Map;

import retrofit2.Call;

public interface ReferralApi {
    @GET(value = "/user/{userId}/referralCode/{referralCode}")
    Call<Map> isReferralCodeValid(@Path("userId") long userId,@Path("referralCode")String referralCode,@QueryMap Map<String,String> map);
}
