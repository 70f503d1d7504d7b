/*
 * Posts an extra info map to fetch a user's session list, with the requested count placed as an
 * int path segment.
 */
package com.draviria.joyride.remote;

import com.draviria.joyride.opentok.model.SessionListData;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

import java.util.Map;

import retrofit2.Call;

public interface SessionsApi {
    @POST("user/{userId}/sessions/{count}")
    Call<SessionListData> getUserSessionsWithCount(@Path("userId")  long userId,@Path("count") int sessionCount,@Body Map<String, Object> extraInfoMap);

}
