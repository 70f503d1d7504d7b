/*
 * Fetches resources from URLs the caller supplies in full, either as JSON parsed into a Gson tree
 * or as a raw file.
 */
package com.draviria.joyride.remote;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import com.google.gson.JsonObject;

import retrofit2.Call;

public interface AssetsApi {
    @GET
    Call<JsonObject> fetchJson(@Url String resource);

    /**
     * Streaming leaves the body unbuffered, so the caller must read the ResponseBody and close it.
     */
    @Streaming
    @GET
    Call<ResponseBody> getFile(@Url String fileUrl);
}
