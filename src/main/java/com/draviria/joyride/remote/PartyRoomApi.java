/*
 * Manages party rooms: listing a user's rooms, subscribing to one room, to several rooms or to a
 * template room, unsubscribing, attaching a session to a room, and reporting session state. Every
 * subscribe variant returns the party room diff model. Unsubscribing and adding a session start
 * from the host root, while the others are appended to the base URL's path.
 */
package com.draviria.joyride.remote;

import com.draviria.joyride.models.diff.PartyRoomDiffDataModel;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

import retrofit2.Call;

public interface PartyRoomApi {

    @GET("user/{userId}/partyRooms")
    Call<PartyRoomDiffDataModel> getPartyRooms(@Path("userId") String userId);

    /**
     * Java picks the subscribe overload by the type of its second argument: a room id fills the
     * path, while a map becomes query parameters.
     */
    @PUT("user/{userId}/subscribeTo/{roomId}")
    Call<PartyRoomDiffDataModel> subscribe(@Path("userId") String userId, @Path("roomId") String roomId);

    @PUT("user/{userId}/subscribeToPartyRooms")
    Call<PartyRoomDiffDataModel> subscribe(@Path("userId") String userId, @QueryMap Map<String, String> options);

    /**
     * This DELETE starts with a slash, so it resolves from the host root, unlike the subscription
     * paths.
     */
    @DELETE("/user/{userId}/unSubscribeNew/room/{roomId}")
    Call<List<Void>> unsubscribe(@Path("userId") String userId, @Path("roomId") String roomId);

    @POST("user/{userId}/subscribeToTemplate/{templateRoomId}")
    Call<PartyRoomDiffDataModel> subscribeToTemplateRoom(@Path("userId") String userId, @Path("templateRoomId") String templateRoomId, @Body Map<String,String> options);

    /**
     * The session id goes in the path, and the stream id map is sent as the JSON body of the PUT.
     */
    @PUT("/partyrooms/room/{roomId}/addSession/{sessionId}")
    Call<Void> addSessionForRoom(@Path("roomId") String roomId, @Path("sessionId") String sessionId, @Body Map<String, String> streamIdMap);

    @POST("partyRoomState")
    Call<Void> sendSessionState(@Body Map<String, String> sessionInfoMap);



}
