/*
 * Retrofit GET to a URL supplied by the caller, which replaces the base URL, with the reply read
 * as R5PStreamInfo.
 */
package com.draviria.joyride.obs.serverapis;

import com.draviria.joyride.red5pro.models.R5PStreamInfo;

import retrofit2.http.GET;
import retrofit2.http.Url;

import retrofit2.Call;

public interface OBSServerApi
{
    @GET
    Call<R5PStreamInfo> sendCommandToOBS(@Url String url);
}
