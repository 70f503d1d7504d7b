package com.draviria.joyride.audition.data;

import com.draviria.joyride.audition.model.Audition;
import com.draviria.joyride.audition.model.AuditionEvent;
import com.draviria.joyride.audition.model.UserAuditionEntry;
import com.draviria.joyride.audition.model.faceswap.FaceSwapData;

import e1.x.a;
import e1.x.f;
import e1.x.m;
import e1.x.n;
import e1.x.q;
import e1.x.s;

import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * Each method only builds a Retrofit Call. Nothing is sent until the caller executes or enqueues
 * it, and a Call can run only once, so clone it to repeat the request.
 */
public interface AuditionApi {

    @f(value = "/user/{userId}/audition")
    Call<List<AuditionEvent>> fetchAuditions(@q("userId") String userId);

    /**
     * The map is passed together with the two path ids for a single audition.
     */
    @f(value = "/user/{userId}/audition/{auditionId}")
    Call<Audition> fetchAuditionById(@q("userId") String userId, @q("auditionId") long audId,
                                     @s Map<String, Object> options);

    @f(value = "/user/{userId}/userVideos")
    Call<AuditionEvent> fetchUserVideosAudition(@q("userId") String userId,
                                                @s Map<String, Object> queryParams);

    @m(value = "/user/{userId}/audition/{auditionId}/entry")
    Call<UserAuditionEntry> submitEntryForAudition(@q("userId") String userId, @q("auditionId") long audId,
                                                    @a UserAuditionEntry snapVideoEntry);

    @f(value = "/user/{userId}/audition/{auditionId}/entry/{entryId}")
    Call<UserAuditionEntry> fetchSingleAuditionEntry(@q("userId") String userId,
                                                    @q("auditionId") long auditionId,
                                                    @q("entryId") long entryId);

    /**
     * Like, unlike and view are separate paths, and each returns a UserAuditionEntry.
     */
    @n(value = "/user/{userId}/audition/{auditionId}/entry/{entryId}/action/like")
    Call<UserAuditionEntry> auditionLike(@q("userId") String userId,
                                                     @q("auditionId") long auditionId,
                                                     @q("entryId") long entryId);

    @n(value = "/user/{userId}/audition/{auditionId}/entry/{entryId}/action/unlike")
    Call<UserAuditionEntry> auditionUnLike(@q("userId") String userId,
                                                       @q("auditionId") long auditionId,
                                                       @q("entryId") long entryId);

    @n(value = "/user/{userId}/audition/{auditionId}/entry/{entryId}/action/view")
    Call<UserAuditionEntry> auditionUpdateViewCount(@q("userId") String userId,
                                                                @q("auditionId") long auditionId,
                                                                @q("entryId") long entryId);

    /**
     * Unlike the other entry actions, this path has no auditionId segment. The Void body means
     * callers learn only the response status.
     */
    @n(value = "/user/{userId}/auditionEntry/{entryId}/vote/{optionId}")
    Call<Void> pollAuditionSelect(@q("userId") String userId,
                                                   @q("entryId") long entryId,
                                                   @q("optionId") int optionId);

    /**
     * The result comes back as an untyped map rather than a model class.
     */
    @m(value = "/user/{userId}/audition/{auditionId}/faceSwap")
    Call<Map<String, Object>> submitFaceImageForSwap(@q("userId") String userId,
                                                     @q("auditionId") long auditionId,
                                                     @a FaceSwapData faceSwapData);
}
