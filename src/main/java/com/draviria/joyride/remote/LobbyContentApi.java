/*
 * Loads lobby entries for a device type and posts two maps: a social access token, and the
 * livestream settings for a user.
 */
package com.draviria.joyride.remote;

import com.draviria.joyride.models.lobby.LobbyContent;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.util.List;
import java.util.Map;

import retrofit2.Call;

public interface LobbyContentApi {

    /**
     * This path has no leading slash, so it is appended to the base URL's path, unlike the other
     * two paths here.
     */
    @GET("lobbyContent")
    Call<List<LobbyContent>> getLobbyContents(@Query("deviceType") String deviceType);

    @POST("/fbUserData")
    Call<Void> sendFbAccessToken(@Body Map<String, String> fbTokenObj);

    @POST("/admin/social/livestreams/user/{userId}")
    Call<Void> sendFbLivestreamConfigurations(@Path("userId") String userId, @Body Map<String, String> body);
}
