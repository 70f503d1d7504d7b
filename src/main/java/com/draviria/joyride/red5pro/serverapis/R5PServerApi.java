/*
 * A Retrofit API whose @Url parameter takes the full request URL on each call, with the response
 * converted into R5PStreamInfo.
 */
package com.draviria.joyride.red5pro.serverapis;

import com.draviria.joyride.red5pro.models.R5PStreamInfo;

import retrofit2.http.GET;
import retrofit2.http.Url;

import retrofit2.Call;

public interface R5PServerApi {
    @GET
    Call<R5PStreamInfo> getStreamInfo(@Url String url);
}
