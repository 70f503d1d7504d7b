/*
 * Retrofit interface for a game's playground leaderboards, global and geo, either whole-board or
 * per user, plus relative positions and score submission. Each method returns a Call that the
 * caller must execute or enqueue.
 */
package com.draviria.joyride.playground.data;

import com.draviria.joyride.playground.models.PlaygroundLeaderboardRequest;
import com.draviria.joyride.playground.models.PlaygroundLeaderboardResponse;
import com.draviria.joyride.playground.models.UserLeaderboardStats;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import java.util.Map;

import retrofit2.Call;

public interface PlaygroundApi {

    /**
     *
     * @param gameId  : id of the game
     * @param startRank: rank to start leaderboard from
     * @param count: number of scores to be fetched
     */
    @GET("/playground/getLeaderboardGlobal/game/{gameId}/start/{startRank}/count/{count}")
    Call<PlaygroundLeaderboardResponse> getLeaderBoardGlobal(@Path("gameId") String gameId, @Path("startRank") String startRank, @Path("count") String count);

    /**
     * Same paging as the global call, but against the geo leaderboard, and rank and count are
     * Strings placed into the path as given.
     */
    @GET("/playground/getLeaderboardGeo/game/{gameId}/start/{startRank}/count/{count}")
    Call<PlaygroundLeaderboardResponse> getLeaderBoardGeo(@Path("gameId") String gameId, @Path("startRank") String startRank, @Path("count") String count);

    /**
     *
     * @param gameId  : id of the game
     * @param count: number of scores to be fetched
     */
    @GET("/user/{userId}/playground/getUserLeaderboardGlobal/game/{gameId}/count/{count}")
    Call<PlaygroundLeaderboardResponse> getUserLeaderBoardGlobal(@Path("userId") String userId, @Path("gameId") String gameId, @Path("count") int count);


    /**
     * Geo counterpart of the per-user call, where the int count becomes its decimal text in the
     * path, so 10 gives /count/10.
     */
    @GET("/user/{userId}/playground/getUserLeaderboardGeo/game/{gameId}/count/{count}")
    Call<PlaygroundLeaderboardResponse> getUserLeaderBoardGeo(@Path("userId") String userId, @Path("gameId") String gameId, @Path("count") int count);

    /**
     * Sends a request body serialized by the configured converter instead of path values, and the
     * reply maps String keys to UserLeaderboardStats.
     */
    @POST("/user/playground/getUserRelativeLeaderboardPositions")
    Call<Map<String, UserLeaderboardStats>> getLeaderBoardPositions(@Body PlaygroundLeaderboardRequest request);

    /**
     * Scores go as a String-to-String body map, and, like every path here, the leading "/"
     * resolves from the host root of the base URL.
     */
    @POST("/user/{userId}/playground/submitScore")
    Call<PlaygroundLeaderboardResponse> submitPlaygroundScore(@Path("userId") String userId, @Body Map<String, String> scores);
}
