package com.draviria.joyride.playground.data;

import com.draviria.joyride.playground.models.PlaygroundLeaderboardRequest;
import com.draviria.joyride.playground.models.PlaygroundLeaderboardResponse;
import com.draviria.joyride.playground.models.UserLeaderboardStats;

import e1.x.a;
import e1.x.f;
import e1.x.m;
import e1.x.q;

import java.util.Map;

import retrofit2.Call;

/**
 * Every {name} in a path must match the name given to q on a parameter; rename both together.
 */
public interface PlaygroundApi {

    /**
     *
     * @param gameId  : id of the game
     * @param startRank: rank to start leaderboard from
     * @param count: number of scores to be fetched
     */
    @f("/playground/getLeaderboardGlobal/game/{gameId}/start/{startRank}/count/{count}")
    Call<PlaygroundLeaderboardResponse> getLeaderBoardGlobal(@q("gameId") String gameId, @q("startRank") String startRank, @q("count") String count);

    /**
     * Geo variant of the global leaderboard, with the same parameters and the same response type.
     */
    @f("/playground/getLeaderboardGeo/game/{gameId}/start/{startRank}/count/{count}")
    Call<PlaygroundLeaderboardResponse> getLeaderBoardGeo(@q("gameId") String gameId, @q("startRank") String startRank, @q("count") String count);

    /**
     *
     * @param gameId  : id of the game
     * @param count: number of scores to be fetched
     */
    @f("/user/{userId}/playground/getUserLeaderboardGlobal/game/{gameId}/count/{count}")
    Call<PlaygroundLeaderboardResponse> getUserLeaderBoardGlobal(@q("userId") String userId, @q("gameId") String gameId, @q("count") int count);


    /**
     * Geo variant of the user leaderboard; userId fills the {userId} path segment.
     */
    @f("/user/{userId}/playground/getUserLeaderboardGeo/game/{gameId}/count/{count}")
    Call<PlaygroundLeaderboardResponse> getUserLeaderBoardGeo(@q("userId") String userId, @q("gameId") String gameId, @q("count") int count);

    /**
     * Unlike the other user calls, this one has no userId in its path; input comes only from the
     * request object.
     */
    @m("/user/playground/getUserRelativeLeaderboardPositions")
    Call<Map<String, UserLeaderboardStats>> getLeaderBoardPositions(@a PlaygroundLeaderboardRequest request);

    /**
     * Scores go as a String-to-String map, so callers must turn numeric values into text first.
     */
    @m("/user/{userId}/playground/submitScore")
    Call<PlaygroundLeaderboardResponse> submitPlaygroundScore(@q("userId") String userId, @a Map<String, String> scores);
}
