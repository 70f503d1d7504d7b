/*
 * Loads diff data for a category from separate local and global endpoints. Each endpoint has two
 * methods that send the same GET with the same options. The only difference between them is the
 * model the response body is parsed into, so the caller picks the method for the shape it expects.
 */
package com.draviria.joyride.remote;

import com.draviria.joyride.diff.global.models.GlobalDiffData;
import com.draviria.joyride.diff.global.models.GlobalVersionData;
import com.draviria.joyride.diff.local.models.LocalDiffData;
import com.draviria.joyride.diff.local.models.LocalVersionData;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import java.util.Map;

import retrofit2.Call;

public interface DiffDataApi {

    /**
     * Each options entry becomes a query parameter from its value's string form; a null key or
     * value makes Retrofit throw before sending.
     */
    @GET("/diff/local/{category}")
    Call<LocalDiffData> getLocalData(@Path("category") String category,
                                     @QueryMap Map<String, Object> options);

    @GET("/diff/local/{category}")
    Call<LocalVersionData> getLocalVersions(@Path("category") String category,
                                            @QueryMap Map<String, Object> options);

    @GET("/diff/global/{category}")
    Call<GlobalDiffData> getGlobalData(@Path("category") String category,
                                       @QueryMap Map<String, Object> options);

    @GET("/diff/global/{category}")
    Call<GlobalVersionData> getGlobalVersions(@Path("category") String category,
                                              @QueryMap Map<String, Object> options);
}
