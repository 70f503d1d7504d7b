/*
 * Checks a game-data category for changes and returns the raw JSON tree. The parameter named
 * resourceMetaUrl fills the category path segment and is not used as a URL.
 */
package com.draviria.joyride.remote;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import java.util.Map;

import com.google.gson.JsonObject;

import retrofit2.Call;

public interface GameDataDiffApi {

    @GET("/diff/{category}")
    Call<JsonObject> checkForGameData(@Path("category") String resourceMetaUrl,
                                        @QueryMap Map<String, Object> options);
}
