/*
 * Retrofit service for four contest endpoints; each method returns a Call that the caller must
 * execute or enqueue. Every path carries the user id, and the single-contest paths also carry the
 * numeric contest id.
 */
package com.draviria.joyride.contest.data;

import com.draviria.joyride.contest.model.ContestDetails;
import com.draviria.joyride.contest.model.ContestLeaderBoardItem;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public interface ContestsApi {
    @GET("/contest/{contestId}/user/{userId}")
    Call<ContestDetails> fetchContestDetailsById(@Path("userId") String userId, @Path("contestId") long contestId);

    /**
     * Extra filters are sent as query parameters built from the map's entries, and the endpoint
     * answers with a list of contest details.
     */
    @GET("/contest/user/{userId}")
    Call<List<ContestDetails>> getAllContestDetailsForIds(@Path("userId") String userId, @QueryMap Map<String, Object> queryParams);

    @GET("/contest/{contestId}/user/{userId}/leaderboard")
    Call<List<ContestLeaderBoardItem>> getContestLeaderBoard(@Path("userId") String userId, @Path("contestId") long contestId, @QueryMap HashMap<String, Object> queryParams);

    /**
     * The body is a plain String, so the caller serializes the score payload before calling; the
     * response is parsed as ContestDetails.
     */
    @POST("/contest/v2/user/{userId}/submit")
    Call<ContestDetails> submitContestScore(@Path("userId") String userId, @Body String body);
}
