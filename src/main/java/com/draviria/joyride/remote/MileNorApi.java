/*
 * Reserves a tournament spot for a user, fetches leaderboard lists and fetches a user's
 * leaderboard position. All three calls are POSTs with a map body and paths that start at the host
 * root.
 */
package com.draviria.joyride.remote;

import com.draviria.joyride.milenor.model.BTLeaderBoard;
import com.draviria.joyride.milenor.model.BTLeaderBoardItem;
import com.draviria.joyride.milenor.model.MileNorReserveSpotResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

import java.util.List;
import java.util.Map;

import retrofit2.Call;

public interface MileNorApi {

    /**
     * The parameters are declared user first while the path reads tournament then user; Retrofit
     * binds them by annotation name, so their order does not matter.
     */
    @POST("/mileNor/{tournamentId}/reserveSpot/user/{userId}")
    Call<MileNorReserveSpotResponse> initiateTournamentJoin(@Path("userId") String userId, @Path("tournamentId") String tournamentId, @Body Map<String, Integer> params);

    @POST("/mileNor/getLeaderBoard/user/{userId}")
    Call<List<BTLeaderBoard>> fetchLeaderBoardData(@Path("userId") String userId, @Body Map<String, String> map);

    /**
     * The response is a map whose string keys each lead to one leaderboard item.
     */
    @POST("/mileNor/getLeaderBoardPosition/user/{userId}")
    Call<Map<String, BTLeaderBoardItem>> fetchLeaderboardRanking(@Path("userId") String userId, @Body Map<String, String> map);
}
