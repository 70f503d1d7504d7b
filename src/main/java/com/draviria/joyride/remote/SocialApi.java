package com.draviria.joyride.remote;

import com.draviria.joyride.chat.model.message.ChatMessage;
import com.draviria.joyride.models.user.UserSocialChallenge;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.util.List;

import retrofit2.Call;

/**
 * API interface used for server communication for social operations like challenges and messages.
 */
public interface SocialApi {

    /**
     * The response type is Void, so the created message is not returned.
     */
    @POST("/chat/message/create")
    Call<Void> sendMessage(@Body ChatMessage message);

    /**
     * Fetches the social challenges of the given user.
     */
    @GET("/social/user/{userId}/challenge")
    Call<List<UserSocialChallenge>> challenges(@Path("userId") String userId);

    /**
     * lastSeenTS is sent in the query string as decimal text.
     */
    @GET("/chat/message/user/{userId}/history")
    Call<List<ChatMessage>> messageHistory(@Path("userId") String userId, @Query("lastSeenTS") long lastSeenTS);
}
