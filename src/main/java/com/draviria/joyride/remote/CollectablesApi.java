/*
 * Requests collectable rewards for a user and event, and posts a request model that deducts a
 * user's key and collectables. Both paths lack a leading slash, so Retrofit appends them to the
 * base URL's path instead of resolving them from the host root.
 */
package com.draviria.joyride.remote;

import com.draviria.joyride.models.user.UserKeyCollectableRequestModel;
import com.draviria.joyride.models.user.UserKeyCollectableResponseModel;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import retrofit2.Call;

public interface CollectablesApi {

    /**
     * The source value goes in the query string, while both ids fill path segments.
     */
    @GET("user/{userId}/collectables/generate/{eventId}")
    Call<UserKeyCollectableResponseModel> generateCollectables(@Path("userId") String userId, @Path("eventId") String eventId, @Query("source") String source);

    @POST("user/{userId}/collectable")
    Call<Void> deductUserKeyAndCollectables(@Path("userId") String userId, @Body UserKeyCollectableRequestModel userKeyCollectableRequestModel);

}
