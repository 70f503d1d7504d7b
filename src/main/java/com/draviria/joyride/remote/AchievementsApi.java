/*
 * Declares the call that loads one user's achievements as a list; the returned Call sends nothing
 * until executed or enqueued, and runs only once.
 */
package com.draviria.joyride.remote;

import com.draviria.joyride.achievements.model.AchievementDetail;

import retrofit2.http.GET;
import retrofit2.http.Path;

import java.util.List;

import retrofit2.Call;

public interface AchievementsApi {
    @GET("/user/{userId}/achievements")
    Call<List<AchievementDetail>> fetchAchievements(@Path("userId") String userId);
}
