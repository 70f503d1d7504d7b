/*
 * Retrofit declarations for the audition HTTP endpoints. Every path is scoped under a user id, and
 * each method returns a Call that the caller must execute or enqueue. The endpoints cover listing
 * and fetching auditions, fetching the user-video audition, submitting and reading entries,
 * recording like, unlike, view and poll-vote actions, and sending face data for a swap.
 */
package com.draviria.joyride.audition.data;

import com.draviria.joyride.audition.model.Audition;
import com.draviria.joyride.audition.model.AuditionEvent;
import com.draviria.joyride.audition.model.UserAuditionEntry;
import com.draviria.joyride.audition.model.faceswap.FaceSwapData;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

import retrofit2.Call;

public interface AuditionApi {

    @GET(value = "/user/{userId}/audition")
    Call<List<AuditionEvent>> fetchAuditions(@Path("userId") String userId);

    /**
     * Each map entry is added as a query parameter alongside the path ids.
     */
    @GET(value = "/user/{userId}/audition/{auditionId}")
    Call<Audition> fetchAuditionById(@Path("userId") String userId, @Path("auditionId") long audId,
                                     @QueryMap Map<String, Object> options);

    /**
     * Unlike fetchAuditions, this returns a single AuditionEvent rather than a list.
     */
    @GET(value = "/user/{userId}/userVideos")
    Call<AuditionEvent> fetchUserVideosAudition(@Path("userId") String userId,
                                                @QueryMap Map<String, Object> queryParams);

    /**
     * The entry is serialized as the JSON request body, and the response is parsed back into a
     * UserAuditionEntry.
     */
    @POST(value = "/user/{userId}/audition/{auditionId}/entry")
    Call<UserAuditionEntry> submitEntryForAudition(@Path("userId") String userId, @Path("auditionId") long audId,
                                                    @Body UserAuditionEntry snapVideoEntry);

    @GET(value = "/user/{userId}/audition/{auditionId}/entry/{entryId}")
    Call<UserAuditionEntry> fetchSingleAuditionEntry(@Path("userId") String userId,
                                                    @Path("auditionId") long auditionId,
                                                    @Path("entryId") long entryId);

    /**
     * The action is carried in the path with no request body, and the response is parsed as the
     * entry. Unlike and view below follow the same shape.
     */
    @PUT(value = "/user/{userId}/audition/{auditionId}/entry/{entryId}/action/like")
    Call<UserAuditionEntry> auditionLike(@Path("userId") String userId,
                                                     @Path("auditionId") long auditionId,
                                                     @Path("entryId") long entryId);

    @PUT(value = "/user/{userId}/audition/{auditionId}/entry/{entryId}/action/unlike")
    Call<UserAuditionEntry> auditionUnLike(@Path("userId") String userId,
                                                       @Path("auditionId") long auditionId,
                                                       @Path("entryId") long entryId);

    @PUT(value = "/user/{userId}/audition/{auditionId}/entry/{entryId}/action/view")
    Call<UserAuditionEntry> auditionUpdateViewCount(@Path("userId") String userId,
                                                                @Path("auditionId") long auditionId,
                                                                @Path("entryId") long entryId);

    /**
     * This vote path uses the entry id without an audition id. Because the Call is Void, any
     * response body is discarded.
     */
    @PUT(value = "/user/{userId}/auditionEntry/{entryId}/vote/{optionId}")
    Call<Void> pollAuditionSelect(@Path("userId") String userId,
                                                   @Path("entryId") long entryId,
                                                   @Path("optionId") int optionId);

    /**
     * The response is parsed into a generic string-keyed map rather than a typed model.
     */
    @POST(value = "/user/{userId}/audition/{auditionId}/faceSwap")
    Call<Map<String, Object>> submitFaceImageForSwap(@Path("userId") String userId,
                                                     @Path("auditionId") long auditionId,
                                                     @Body FaceSwapData faceSwapData);
}
