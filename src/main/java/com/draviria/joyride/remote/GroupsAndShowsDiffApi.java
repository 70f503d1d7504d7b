/*
 * Loads the party room and game show diff from a URL given in full by the caller, so the base
 * URL's path is ignored; the options become query parameters.
 */
package com.draviria.joyride.remote;

import com.draviria.joyride.models.diff.PartyRoomAndGameShowDiffDataModel;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import java.util.Map;

import retrofit2.Call;

public interface GroupsAndShowsDiffApi {
    @GET
    Call<PartyRoomAndGameShowDiffDataModel> fetchDiff(@Url String url, @QueryMap Map<String, String> options);
}
