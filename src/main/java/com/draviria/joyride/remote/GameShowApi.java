/*
 * Drives game shows: fetching a deep-linked show, allocating and activating shows, dropping and
 * activating loot, reading guest responses, relaying host messages, listing winners and ending a
 * game. Paths that start with a slash resolve from the base URL's host root, while those without
 * one are appended to the base URL's path, and both styles appear here.
 */
package com.draviria.joyride.remote;

import com.draviria.joyride.models.gameshow.common.GameShowInfo;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

import retrofit2.Call;

public interface GameShowApi {

    @GET("/v1/user/{userId}/deeplinkShow/{showSessionId}")
    Call<GameShowInfo> getDeepLinkShow(@Path("userId") String userId,@Path("showSessionId") String showSessionId);

    @POST("/v1/user/{userId}/allocateShow" )
    Call<GameShowInfo> createShowOfType(@Path("userId") String userId,
                                 @Body Map<String, Object> showInfo);

    /**
     * Loot drop and activation are GETs with no body that change state, and their Void responses
     * are discarded.
     */
    @GET("/user/{userId}/gameShow/{gameShowId}/loot/drop" )
    Call<Void> dropLoot(@Path("userId") String userId,
                        @Path("gameShowId") String gameShowId);
    @GET("/user/{userId}/gameShow/{gameShowId}/loot/activate" )
    Call<Void> activateLoot(@Path("userId") String userId,
                        @Path("gameShowId") String gameShowId);

    /**
     * The question number is passed as a String, and the raw Map result leaves every entry untyped
     * for the caller to cast.
     */
    @GET("session/{sessionId}/guest/{guestUserId}/question/{questionNumber}/responseStatus")
    Call<Map> getGuestResponseForSwipeShows(@Path("sessionId")String sessionId,
                                             @Path("guestUserId")String guestUserId,
                                             @Path("questionNumber")String questionNumber);
    @POST("gameShow/hostMessage")
    Call<Map> hostMessageReceived(@Body Map<String, String> body);

    @GET("gameShow/{sessionId}/showWinners")
    Call<Map> getWinners(@Path("sessionId") String sessionId, @QueryMap Map<String, String> queryParams);

    /**
     * The boxed Long id must not be null, because Retrofit rejects a null path value instead of
     * sending the request.
     */
    @POST("gameShow/endGame/v3/{gameId}")
    Call<List<GameShowInfo>> endGame(@Path("gameId") Long gameId, @Body Map<String, String> queryParams);

    /**
     * This activates an existing session for a user, while allocateShow above creates a new show
     * from a body map.
     */
    @POST("/v1/user/{userId}/activateShow/{sessionId}" )
    Call<Void> startAShowOfSessionId(@Path("userId") String userId, @Path("sessionId") String sessionId);
}
